/*
 * Drives a freshly launched Sammy with touches, clicks, seek bars and keys, and checks the
 * drawables shown and the Pd messages sent. Most tests call pd() first, which returns and clears
 * the log, so that the next call holds only what the step under test sent.
 */
package net.lanrivia.sammy;

import static net.lanrivia.sammy.StartSammy.drawable;
import static net.lanrivia.sammy.StartSammy.launch;
import static net.lanrivia.sammy.StartSammy.pd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What Sammy does, tried on Sammy started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class SammyTest {

    ActivityController<Sammy> controller;
    Sammy sammy;

    @Before
    public void start() {
        controller = launch();
        sammy = controller.get();
    }

    String patchName() {
        return ((TextView) sammy.findViewById(R.id.patchName)).getText().toString();
    }

    /** Sends a touch of the given fingers, each {id, x, y}, to the touch view. */
    void touch(int action, float[]... fingers) {
        // Each finger becomes one pointer with id finger[0] at place finger[1], finger[2]; the
        // expected line_3 for id 3 shows that the id, not the array index, names the receiver.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = (int) fingers[i][0];
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = fingers[i][1];
            places[i].y = fingers[i][2];
        }
        sammy.touchView.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, fingers.length, ids, places, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The x at which a finger plays the given frequency. */
    float xFor(double hz) {
        // Inverts hz = 50 + 5000·(1 − cos(x / width)): for 440 Hz on a 320-wide screen,
        // acos(0.922) ≈ 0.3976, so x ≈ 127.2, and 50 Hz gives x = 0.
        return (float) (Math.acos(1 - (hz - 50) / 5000) * sammy.screenWidth);
    }

    @Test
    public void startsUnlicensedWithTheFirstPatchAndTheMenuHidden() {
        List<String> sent = pd();
        assertTrue(new File(sammy.getFilesDir(), "sine-patch.pd").isFile());
        assertEquals("PdService: initAudio 44100 0 2 64.0", sent.get(0));
        assertEquals("PdBase: openPatch " + new File(sammy.getFilesDir(), "sawtooth-patch.pd"), sent.get(1));
        assertTrue(sent.contains("PdBase: delay_time 0.0"));
        assertFalse(sent.contains("PdService: startAudio"));
        assertEquals("Sammy", patchName());
        assertEquals("nolicense", drawable(sammy.touchView));
        assertEquals(320, sammy.screenWidth);
        assertEquals(470, sammy.screenHeight);
        assertEquals(View.INVISIBLE, sammy.foregroundMenu.getVisibility());
    }

    @Test
    public void fingersPlayAndMoveSammy() {
        pd();
        // y at three quarters of the height is expected to give filter 0.25, that is 1 − y /
        // height.
        float x = xFor(440), y = sammy.screenHeight * 0.75f;
        touch(MotionEvent.ACTION_DOWN, new float[] {0, x, y});
        List<String> sent = pd();
        assertEquals(440, Float.parseFloat(sent.get(0).replace("PdBase: freq_0 ", "")), 0.01);
        assertEquals(Arrays.asList("PdBase: filter_0 0.25", "PdBase: line_0 1 50"), sent.subList(1, 3));
        assertEquals("frame04", drawable(sammy.sammyView)); // 13 * (0.25 + x / width) / 2

        // the picture follows the fingers' average place; it stands still only when the last one lifts
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[] {0, x, y}, new float[] {3, sammy.screenWidth, 0});
        // Index 1 in the pointer-index bits makes this down belong to the finger with id 3. The
        // averages x ≈ 223.6 and y = 176.25 give 13 · (0.625 + 0.699) / 2 ≈ 8.6, hence frame08.
        assertTrue(pd().contains("PdBase: line_3 1 50"));
        assertEquals("frame08", drawable(sammy.sammyView));
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[] {0, x, y}, new float[] {3, sammy.screenWidth, 0});
        assertTrue(pd().contains("PdBase: line_3 0 50"));
        // The lift event still carries both fingers, so the average place and the frame stay the
        // same.
        assertEquals("frame08", drawable(sammy.sammyView));
        // dragged past the view's edges, the picture stops at its last and first frames
        touch(MotionEvent.ACTION_MOVE, new float[] {0, 2 * sammy.screenWidth, -sammy.screenHeight});
        // x = 640 and y = −470 would give 13 · (2 + 2) / 2 = 26 before the picture is held at the
        // last frame.
        assertEquals("frame13", drawable(sammy.sammyView));
        touch(MotionEvent.ACTION_MOVE, new float[] {0, -sammy.screenWidth, 2 * sammy.screenHeight});
        assertEquals("frame00", drawable(sammy.sammyView));
        pd();
        touch(MotionEvent.ACTION_UP, new float[] {0, 0, sammy.screenHeight});
        assertEquals(Arrays.asList("PdBase: freq_0 50.0", "PdBase: filter_0 0.0", "PdBase: line_0 0 50"), pd());
        assertEquals("still", drawable(sammy.sammyView));
    }

    @Test
    public void aGuideSnapsFingersToItsNotesAndShowsTheMenu() {
        sammy.guide.setSelection(1);
        // Idling the main looper runs whatever the selection posted, and the menu check depends on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sammy.foregroundMenu.getVisibility());
        pd();
        touch(MotionEvent.ACTION_DOWN, new float[] {0, xFor(440), 0});
        touch(MotionEvent.ACTION_MOVE, new float[] {0, xFor(50), 0});
        // Each touch sends three messages, freq, filter and line, so index 3 is the move's
        // frequency: guide 1 snaps 440 Hz to 392 and 50 Hz to 49.
        List<String> sent = pd();
        assertEquals("PdBase: freq_0 392.0", sent.get(0));
        assertEquals("PdBase: freq_0 49.0", sent.get(3));
    }

    @Test
    public void patchButtonsSwitchPatchesWithWrapAround() {
        pd();
        // Each switch closes the current patch, opens the next one's file and resets the delay
        // time last. The order wraps from Theramin back to Sammy going right, and from Sammy to
        // Theramin going left.
        sammy.patchRight.performClick();
        List<String> sent = pd();
        assertTrue(sent.get(0).startsWith("PdBase: closePatch "));
        assertTrue(sent.get(1).endsWith("/square-patch.pd"));
        assertEquals("PdBase: delay_time 0.0", sent.get(sent.size() - 1));
        assertEquals("Square", patchName());
        sammy.patchRight.performClick();
        assertEquals("Theramin", patchName());
        sammy.patchRight.performClick();
        assertEquals("Sammy", patchName());
        sammy.patchLeft.performClick();
        assertEquals("Theramin", patchName());
        assertTrue(pd().get(1).endsWith("/sine-patch.pd"));
    }

    @Test
    public void seekBarsSendEffectLevels() {
        pd();
        // Levels are expected at progress / 1000, with reverb dry at 1.0 beside wet 0.5, while the
        // delay time is sent as the raw progress.
        sammy.reverbLevel.setProgress(500);
        sammy.reverbRoomsize.setProgress(250);
        sammy.delayLevel.setProgress(750);
        sammy.delayTime.setProgress(300);
        assertEquals(Arrays.asList("PdBase: reverb_wet 0.5", "PdBase: reverb_dry 1.0", "PdBase: reverb_roomsize 0.25",
                "PdBase: delay_level 0.75", "PdBase: delay_time 300.0"), pd());
    }

    @Test
    public void menuOpensAndClosesByButtonsAndMenuKey() {
        sammy.showMenu.performClick();
        assertEquals(View.VISIBLE, sammy.foregroundMenu.getVisibility());
        sammy.hideMenu.performClick();
        assertEquals(View.INVISIBLE, sammy.foregroundMenu.getVisibility());
        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        // onKeyUp toggles the menu and returns true for the menu key; for the A key it returns
        // false and leaves the menu hidden.
        assertTrue(sammy.onKeyUp(KeyEvent.KEYCODE_MENU, menu));
        assertEquals(View.VISIBLE, sammy.foregroundMenu.getVisibility());
        assertTrue(sammy.onKeyUp(KeyEvent.KEYCODE_MENU, menu));
        assertEquals(View.INVISIBLE, sammy.foregroundMenu.getVisibility());
        assertFalse(sammy.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertEquals(View.INVISIBLE, sammy.foregroundMenu.getVisibility());
    }

    @Test
    public void exitReleasesPd() {
        pd();
        // Destroying the activity is expected to release audio, then the Pd engine, then the
        // service, in that order.
        controller.destroy();
        assertEquals(Arrays.asList("PdAudio: release", "PdBase: release", "PdService: release"), pd());
    }
}

package net.lanrivia.sammy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.puredata.android.service.PdService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts Sammy as Android's launcher does and prints what the screen shows and what Pd was sent:
 * mvn -B test -Dtest=StartSammy
 */
@RunWith(RobolectricTestRunner.class)
public class StartSammy {

    /** Does Android's part: creates PdService for the bind, launches the launcher activity, focuses its window. */
    static ActivityController<Sammy> launch() {
        // setupService creates the service, and registering its binder for PdService's component
        // makes the activity's bindService connect to that instance.
        Application app = RuntimeEnvironment.getApplication();
        PdService service = Robolectric.setupService(PdService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PdService.class), service.onBind(null));
        // The launch intent of the app's own package picks the launcher activity. setup() takes it
        // through create, start, resume and visible, and then the window gains focus.
        ActivityController<Sammy> controller = Robolectric.buildActivity(Sammy.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return controller.windowFocusChanged(true);
    }

    /** What Pd was sent, oldest first, and forgets it. */
    static List<String> pd() {
        List<String> sent = new ArrayList<>();
        // The tag prefix keeps the PdAudio, PdBase and PdService messages and drops the rest;
        // clearing the log means each call sees only what came after the last one.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.startsWith("Pd"))
                sent.add(item.tag + ": " + item.msg);
        ShadowLog.clear();
        return sent;
    }

    static String drawable(View view) {
        // An ImageView reports its image and any other view its background, by resource entry name
        // such as frame04, so the drawable must have been created from a resource id.
        int id = view instanceof ImageView
                ? shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()
                : shadowOf(view.getBackground()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }

    @Test
    public void start() {
        Sammy sammy = launch().get();
        System.out.println("Pd was sent:");
        for (String message : pd())
            System.out.println("  " + message);
        System.out.println("patch: " + ((TextView) sammy.findViewById(R.id.patchName)).getText());
        System.out.println("menu: " + (sammy.foregroundMenu.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("screen: " + sammy.screenWidth + "x" + sammy.screenHeight);
        System.out.println("touch view: " + drawable(sammy.touchView));
        System.out.println("Sammy: " + drawable(sammy.sammyView));
    }
}

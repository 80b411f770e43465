/*
 * Runs a touch synthesizer whose sound comes from Pure Data patches in a bound PdService. onCreate
 * builds the license checker, the touch listener, the patch tables and the views, then starts the
 * license check. Each callback answer leads to initApp, which binds the service, and the
 * connection callback runs initPd to set up audio, unpack the patches and open the current one.
 * After that, seek bars, patch buttons, the menu key and the guide spinner either send values to
 * Pd or swap the patch or guide. TouchListener reads this activity's screen size and sammyView
 * while it turns touches into Pd messages.
 */
package net.lanrivia.sammy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.File;
import java.io.IOException;

import org.puredata.android.io.AudioParameters;
import org.puredata.android.io.PdAudio;
import org.puredata.android.service.PdPreferences;
import org.puredata.android.service.PdService;
import org.puredata.core.PdBase;
import org.puredata.core.utils.IoUtils;

public class Sammy extends Activity implements View.OnClickListener,
                                               View.OnKeyListener,
                                               SeekBar.OnSeekBarChangeListener,
                                               AdapterView.OnItemSelectedListener {
    
    /**
     * initPd takes the larger of this and the suggested rate, so a suggestion of 22050 becomes
     * 44100 while 48000 is kept.
     */
    private static final int MIN_SAMPLE_RATE = 44100;

    FrameLayout externalLayout;
    FrameLayout foregroundMenu;
    public ImageView sammyView;
    ImageView showMenu;
    ImageView hideMenu;

    SeekBar reverbLevel;
    SeekBar reverbRoomsize;
    SeekBar delayLevel;
    SeekBar delayTime;
    TextView patchName;
    Button patchLeft;
    Button patchRight;
    TextView toneLabel;
    Spinner guide;
    Float[][] guides;
    
    /**
     * Set from externalLayout's size in onWindowFocusChanged and used by TouchListener to scale
     * touch coordinates, so both stay 0 until the window first gets focus.
     */
    public int screenWidth;
    public int screenHeight;
    public View touchView;
    /**
     * Created in onCreate before initViews attaches it to touchView; onItemSelected later swaps
     * its guide.
     */
    TouchListener touchListener;
    
    // license
    private static final String BASE64_PUBLIC_KEY = "REPLACE_WITH_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private LicenseChecker mChecker;
    private LicenseCheckerCallback mLicenseCheckerCallback;
    /**
     * Starts true and is overwritten by initApp with the license answer; initPd reads it to decide
     * whether audio starts.
     */
    private boolean licensed = true;
    /**
     * Stays null until onServiceConnected, which is why cleanup tests it before releasing and
     * unbinding.
     */
    private PdService pdService = null;
    Handler mHandler = new Handler();
    
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up any view by ID.
        setContentView(R.layout.main);
        
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        // Try to use more data here. ANDROID_ID is a single point of attack.
        mChecker = new LicenseChecker(
            this, new ServerManagedPolicy(this,
                new AESObfuscator(SALT, getPackageName(), deviceId)),
                BASE64_PUBLIC_KEY);
        
        touchListener = new TouchListener( this );
        
        // Order matters here: the patch tables and views must exist before the license answer
        // arrives, since that answer leads through initApp and initPd to loadCurrentPatch, which
        // reads both.
        initPatches();
        initViews();
        mChecker.checkAccess(mLicenseCheckerCallback);

    }
    
    /**
     * Called from each callback branch, with true for allow and applicationError and false for
     * dontAllow, so the Pd service is bound in every case and only the flag differs.
     */
    private void initApp(boolean licensed) {
        
        this.licensed = licensed;
        
        /* Create all your own PD resources here */
        PdPreferences.initPreferences(getApplicationContext());
        // BIND_AUTO_CREATE starts the service if needed; pdConnection's onServiceConnected then
        // stores it and runs initPd.
        bindService(new Intent(this, PdService.class), pdConnection, BIND_AUTO_CREATE);
    }
    
    /**
     * Each method returns early once the activity is finishing, so no service is bound for an
     * activity that is closing.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

        public void allow(int policyReason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // Should allow user access.
            Log.d( "Sammy", "Account is allowed" );
            initApp(true);
        }

        public void dontAllow(int policyReason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // An unlicensed answer still binds the service; initPd then loads the patch but shows
            // the nolicense image instead of starting audio.
            initApp(false);
            Log.d( "Sammy", "Account is a disallowed");
        }

        public void applicationError(int errorCode) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // This is a polite way of saying the developer made a mistake
            // while setting up or calling the license checker library.
            // Please examine the error code and fix the error.
            Log.e( "Sammy", "Licensing error code: "+errorCode);
            // A library error is treated like an allowed account, so audio still starts.
            initApp(true);
        }
    }
    
    /**
     * Parallel arrays indexed by currentPatch: the same index gives the label shown in patchName
     * and the .pd file opened from the files directory.
     */
    String[] patchFiles;
    String[] patchNames;
    int currentPatch = 0;
    
    /**
     * The file names must match entries in the R.raw.patch zip, which initPd unpacks into the
     * directory loadCurrentPatch opens from.
     */
    private void initPatches() {
        patchNames = new String[3];
        patchFiles = new String[3];
        patchNames[0] = "Sammy";
        patchFiles[0] = "sawtooth-patch.pd";
        patchNames[1] = "Square";
        patchFiles[1] = "square-patch.pd";
        patchNames[2] = "Theramin";
        patchFiles[2] = "sine-patch.pd";
    }
    
    /**
     * All four bars report to this activity, and onProgressChanged tells them apart by view ID.
     */
    private void initSeekBars() {
        reverbLevel = (SeekBar) findViewById(R.id.reverbLevel);
        reverbLevel.setOnSeekBarChangeListener(this);
        reverbRoomsize = (SeekBar) findViewById(R.id.reverbRoomsize);
        reverbRoomsize.setOnSeekBarChangeListener(this);
        delayLevel = (SeekBar) findViewById(R.id.delayLevel);
        delayLevel.setOnSeekBarChangeListener(this);
        delayTime = (SeekBar) findViewById(R.id.delayTime);
        delayTime.setOnSeekBarChangeListener(this);
    }
    
    private void initControls() {
        patchLeft = (Button) findViewById(R.id.patchLeft);
        patchLeft.setOnClickListener(this);
        patchRight = (Button) findViewById(R.id.patchRight);
        patchRight.setOnClickListener(this);
        patchName = (TextView) findViewById(R.id.patchName);
        showMenu = (ImageView) findViewById(R.id.showMenu);
        showMenu.setOnClickListener(this);
        hideMenu = (ImageView) findViewById(R.id.hideMenu);
        hideMenu.setOnClickListener(this);
        guide = (Spinner) findViewById(R.id.guide);
        // The first selection callback the spinner delivers is absorbed by firstLoad in
        // onItemSelected, so it does not open the menu.
        guide.setOnItemSelectedListener(this);
    }
    
    private void initViews() {

        foregroundMenu = (FrameLayout) findViewById(R.id.foregroundMenu);
        externalLayout = (FrameLayout) findViewById(R.id.externalLayout);
        sammyView = (ImageView) findViewById(R.id.sammyView);
        
        initSeekBars();
        initControls();
        
        touchView = findViewById(R.id.touchView);
        touchView.setOnTouchListener( touchListener );
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizes are read here rather than in onCreate because views have no size until layout.
        // This runs on every focus change, gaining or losing, and each time it resends the seek
        // values and hides the menu.
        screenHeight = externalLayout.getHeight();
        screenWidth = externalLayout.getWidth();
        updateSeekBars();
        foregroundMenu.setVisibility( View.INVISIBLE );
    }
    
    public String getCurrentPatch() {
        return patchNames[currentPatch];
    }
    
    public String getCurrentPatchFile() {
        return patchFiles[currentPatch];
    }
    
    /**
     * Wraps around: with three patches, stepping forward from index 2 gives 0.
     */
    public void nextPatch() {
        currentPatch++;
        if( currentPatch >= patchNames.length )
            currentPatch = 0;
    }
    
    /**
     * Wraps the other way: stepping back from index 0 gives index 2.
     */
    public void prevPatch() {
        currentPatch--;
        if( currentPatch < 0 )
            currentPatch = patchNames.length - 1;
        
    }
    
    /**
     * Handle of the open Pd patch, or -1 when none is open; closing it before each open keeps only
     * one patch loaded.
     */
    int prevPatchHandle = -1;
    
    private void loadCurrentPatch() {
        File dir = getFilesDir();
        File patchFile = new File(dir, getCurrentPatchFile());
        try {
            if( prevPatchHandle != -1 )
                PdBase.closePatch( prevPatchHandle );
            // The name label and effect settings are updated only after the open succeeds; on an
            // IOException they stay as they were.
            prevPatchHandle = PdBase.openPatch(patchFile.getAbsolutePath());
            patchName.setText( getCurrentPatch() );
            // Resending the seek values gives the newly opened patch the current effect settings
            // rather than its own defaults.
            updateSeekBars();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * True until the spinner's first selection callback, which must not open the menu.
     */
    boolean firstLoad = true; 
    
    private void initPd() {
        
        AudioParameters.init(this);
        int srate = Math.max(MIN_SAMPLE_RATE, AudioParameters.suggestSampleRate());
        int ticks = 64;
        
        try {
            // Asks the service for no input channels and two output channels at the chosen rate.
            pdService.initAudio(srate, 0, 2, ticks);
            File dir = getFilesDir();
            // The patch zip is unpacked into the files directory, replacing existing files, before
            // loadCurrentPatch opens a file from it.
            IoUtils.extractZipResource(getResources().openRawResource(R.raw.patch), dir, true);
            loadCurrentPatch();
        } catch (IOException e) {
            // Any failure to start audio or unpack the patches closes the activity.
            finish();
            return;
        }
        
        // Without a license, Pd stays initialized with the patch open but audio is never started,
        // and touchView shows the nolicense image.
        if( licensed ) {
            pdService.startAudio();
        } else {
            touchView.setBackgroundResource( R.drawable.nolicense );
        }
        PdBase.sendFloat( "reverb_dry", 1.0f );
    }
    
    /**
     * Level and room size are divided by 1000, so progress 500 sends 0.5; delay_time gets the raw
     * progress. The receiver names must match those in onProgressChanged and in the patches.
     */
    public void updateSeekBars() {
        PdBase.sendFloat( "reverb_wet", reverbLevel.getProgress() / 1000.0f );
        PdBase.sendFloat( "reverb_dry", 1.0f );
        PdBase.sendFloat( "reverb_roomsize", reverbRoomsize.getProgress() / 1000.0f );
        PdBase.sendFloat( "delay_level", delayLevel.getProgress() / 1000.0f );
        PdBase.sendFloat( "delay_time", delayTime.getProgress() );
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key event for other handlers.
        return false;
    }
    
    @Override
    public void onProgressChanged(SeekBar sb, int val, boolean fromUser) {
        switch( sb.getId() ) {
            case R.id.reverbLevel:
                PdBase.sendFloat( "reverb_wet", val / 1000.0f );
                PdBase.sendFloat( "reverb_dry", 1.0f );
                break;
            case R.id.reverbRoomsize:
                PdBase.sendFloat( "reverb_roomsize", val / 1000.0f );
                break;
            case R.id.delayLevel:
                PdBase.sendFloat( "delay_level", val / 1000.0f );
                break;
            case R.id.delayTime:
                PdBase.sendFloat( "delay_time", val );
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar sb) {
    }
    
    @Override
    public void onClick(View v) {
        // The patch buttons step the index and reload at once, closing the old patch first; the
        // show and hide buttons only toggle the menu.
        switch( v.getId() ) {
            case R.id.showMenu:
                foregroundMenu.setVisibility( View.VISIBLE );
                break;
            case R.id.patchLeft:
                prevPatch();
                loadCurrentPatch();
                break;
            case R.id.patchRight:
                nextPatch();
                loadCurrentPatch();
                break;
            case R.id.hideMenu:
                foregroundMenu.setVisibility( View.INVISIBLE );
                break;
            default:
                break;
        }
    }

    private final ServiceConnection pdConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // pdService must be set before initPd, which calls initAudio and startAudio on it.
            pdService = ((PdService.PdBinder)service).getService();
            initPd();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        
        // The menu key toggles the overlay and is marked handled; all other keys go to the default
        // handling.
        if( keyCode == KeyEvent.KEYCODE_MENU ) {
            if( foregroundMenu.getVisibility() != View.VISIBLE )
                foregroundMenu.setVisibility( View.VISIBLE );
            else
                foregroundMenu.setVisibility( View.INVISIBLE );
            handled = true;
        } else {
            handled = super.onKeyUp( keyCode, event );
        }
        
        return handled;
    }
    
    private void cleanup() {
        // PdAudio and PdBase are released unconditionally; the service is released and unbound
        // only when a connection was made.
        PdAudio.release();
        PdBase.release();
        // the service is only bound once the license check has answered
        if( pdService != null ) {
            pdService.release();
            unbindService(pdConnection);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // Pd is torn down before the activity finishes its own destruction.
        cleanup();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { 

        // Position 0 and any position without a case keep this pass-through guide. The other cases
        // give base frequencies in Hz that Guide doubles until they pass 10000 and then snaps
        // touches to. For position 1, 16.35 becomes 32.7, 65.4 and so on, and the cut between
        // 16.35 and 20.60 falls at their midpoint, 18.475, cut to 18.
        GuideInterface guide = new NoGuide();

        // The first callback only clears firstLoad; every later selection sets the menu visible.
        if( ! firstLoad )
            foregroundMenu.setVisibility( View.VISIBLE );
        else
            firstLoad = false;
        
        switch( pos ) {
            case 1:
                guide = new Guide(new float[]
                        {16.35f, 20.60f, 24.50f} );
                break;
            case 2:
                guide = new Guide(new float[]
                        {21.83f, 25.96f, 32.70f} );
                break;
            case 3:
                guide = new Guide(new float[]
                        {16.35f, 18.35f, 20.60f, 23.12f, 25.96f, 29.14f} );
                break;
            case 4:
                guide = new Guide(new float[]
                        {20.60f, 24.50f, 29.14f, 34.65f} );
                break;
            case 5:
                guide = new Guide(new float[]
                        {20.60f, 23.12f, 24.50f, 30.87f} );
                break;
            case 6:
                guide = new Guide(new float[]
                        {16.35f, 18.35f, 20.60f, 21.83f, 24.50f, 27.50f, 30.87f} );
                break;
            case 7:
                guide = new Guide(new float[]
                        {18.35f, 20.60f, 24.50f, 27.50f, 30.87f} );
                break;
            case 0:
            default:
                break;
        }
        // The new guide applies from the next touch event; pitches already sent stay until fingers
        // move.
        touchListener.setGuide( guide );
        
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
    
}

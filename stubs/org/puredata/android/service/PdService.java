// Stand-in for libpd for Android's PdService (native code that can't load on the JVM):
// a bound service whose audio calls are written to the log.
package org.puredata.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class PdService extends Service {

    private static final String TAG = "PdService";

    public class PdBinder extends Binder {
        public PdService getService() {
            return PdService.this;
        }
    }

    private final PdBinder binder = new PdBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void initAudio(int sampleRate, int inChannels, int outChannels, float ticks) throws IOException {
        Log.i(TAG, "initAudio " + sampleRate + " " + inChannels + " " + outChannels + " " + ticks);
    }

    public void startAudio() {
        Log.i(TAG, "startAudio");
    }

    public void release() {
        Log.i(TAG, "release");
    }
}

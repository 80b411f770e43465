// Stand-in for libpd for Android's PdAudio (native code that can't load on the JVM):
// releasing the audio is written to the log.
package org.puredata.android.io;

import android.util.Log;

public class PdAudio {

    public static void release() {
        Log.i("PdAudio", "release");
    }
}

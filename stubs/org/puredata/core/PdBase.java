// Stand-in for libpd's PdBase: Pure Data's engine is native code that can't load on the JVM.
// It writes each message it is given to the log, under its own name, instead of playing it.
package org.puredata.core;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class PdBase {

    private static final String TAG = "PdBase";
    private static int lastHandle = 0;

    public static void sendFloat(String receiver, float value) {
        Log.i(TAG, receiver + " " + value);
    }

    public static void sendList(String receiver, Object... values) {
        StringBuilder message = new StringBuilder(receiver);
        for (Object value : values)
            message.append(' ').append(value);
        Log.i(TAG, message.toString());
    }

    /** Opens a patch file and gives its handle. */
    public static int openPatch(String path) throws IOException {
        if (!new File(path).isFile())
            throw new IOException("no patch at " + path);
        Log.i(TAG, "openPatch " + path);
        return ++lastHandle;
    }

    public static void closePatch(int handle) {
        Log.i(TAG, "closePatch " + handle);
    }

    public static void release() {
        Log.i(TAG, "release");
    }
}

// Stand-in for libpd for Android's PdPreferences (libpd can't load on the JVM): it stores the
// audio settings of res/xml/preferences.xml, the output's sample rate and stereo out, unless set.
package org.puredata.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.puredata.android.io.AudioParameters;

public class PdPreferences {

    public static void initPreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.contains("srate")) {
            AudioParameters.init(context);
            prefs.edit().putString("srate", "" + AudioParameters.suggestSampleRate())
                .putString("inchannels", "0").putString("outchannels", "2").apply();
        }
    }
}

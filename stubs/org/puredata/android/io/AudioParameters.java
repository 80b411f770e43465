// Stand-in for libpd for Android's AudioParameters (libpd can't load on the JVM):
// it asks the device's audio output for its sample rate.
package org.puredata.android.io;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioParameters {

    private static AudioManager audioManager;

    public static void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The sample rate that the audio output reports, in Hz. */
    public static int suggestSampleRate() {
        String rate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        return rate != null ? Integer.parseInt(rate) : AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
    }
}

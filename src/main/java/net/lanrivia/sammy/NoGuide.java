/*
 * Passes each frequency through unchanged, so touches play unsnapped pitches.
 */
package net.lanrivia.sammy;

public class NoGuide implements GuideInterface {

    public float getFrequency(float freq) {
        return freq;
    }

}

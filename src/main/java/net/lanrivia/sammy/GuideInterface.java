package net.lanrivia.sammy;

public interface GuideInterface {

    /** expects frequency in Hz **/
    public float getFrequency( float freq );
}

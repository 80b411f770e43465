package net.lanrivia.sammy;

import java.util.ArrayList;

import org.arabidopsis.interval.Interval;
import org.arabidopsis.interval.IntervalTree;

public class Guide implements GuideInterface {

    final int MAX = 10000; // maximum freq for guide
    float[] sequence;
    ArrayList<Float> allNotes;
    IntervalTree freqTable;
    
    public Guide( float[] notes ) {
        // sequence of Hz values, which will be expanded up to MAX
        sequence = notes;
        allNotes = new ArrayList<Float>();
        freqTable = new IntervalTree();
        expandSequence();
        buildIntervals();
    }
    
    /**
     * Expand given notes to a sequence of notes up to MAX.
     */
    private void expandSequence() {
        float max = 0;
        for( int i=0; i<sequence.length; i++ ) {
            allNotes.add( sequence[i] );
            max = sequence[i];
        }
        while( max < MAX ) {
            for( int i=0; i<sequence.length; i++ ) {
                allNotes.add( sequence[i] * 2 );
                sequence[i] *= 2;
                max = sequence[i];
            }
        }
    }
    
    /**
     * Based on the expanded list of notes, build our frequency table with intervals
     * pointing to the correct note.
     */
    private void buildIntervals() {
        float lower, upper;
        lower = 0;
        upper = 0;
        for( int i=0; i<allNotes.size()-1; i++ ) {
            lower = upper;
            upper = ( allNotes.get(i+1) + allNotes.get(i) ) * 0.5f;
            Interval intv = new Interval( (int)lower, (int)upper, allNotes.get(i) );
            freqTable.insert( intv );
        }
    }
    
    /**
     * Expects a frequency in Hz, and returns the note frequency it is closest
     * to in our note sequence. If the frequency given is beyond our maximum,
     * the freq may not be found and -1 will be returned.
     */
    public float getFrequency(float freq) {
        Interval intv = new Interval( (int)freq, (int)freq, freq );
        Interval found = freqTable.search( intv );
        if( found != null ) {
            return found.note;
        } else {
            return -1;
        }
    }
}

/*
 * Turns multi-touch input into Pure Data messages and animation frames. For each pointer, the x
 * position becomes a frequency, which the current guide may snap, sent to freq_<id>, and the
 * height above the bottom goes to filter_<id>. Down and up actions send a two-number list to
 * line_<id>. The average position picks one of fourteen frames for Sammy's image.
 */
package net.lanrivia.sammy;

import android.view.MotionEvent;
import android.view.View;

import org.puredata.core.PdBase;

public class TouchListener implements View.OnTouchListener {

    Sammy context;
    GuideInterface guide;
    int[] resourceIds;
    
    public TouchListener( Sammy _context ) {
        context = _context;
        guide = new NoGuide();
        // Only indices 0 to 13 are filled; onTouch clamps its frame index to that range.
        resourceIds = new int[20];
        resourceIds[0] = R.drawable.frame00;
        resourceIds[1] = R.drawable.frame01;
        resourceIds[2] = R.drawable.frame02;
        resourceIds[3] = R.drawable.frame03;
        resourceIds[4] = R.drawable.frame04;
        resourceIds[5] = R.drawable.frame05;
        resourceIds[6] = R.drawable.frame06;
        resourceIds[7] = R.drawable.frame07;
        resourceIds[8] = R.drawable.frame08;
        resourceIds[9] = R.drawable.frame09;
        resourceIds[10] = R.drawable.frame10;
        resourceIds[11] = R.drawable.frame11;
        resourceIds[12] = R.drawable.frame12;
        resourceIds[13] = R.drawable.frame13;
    }
    
    /**
     * Replaced by Sammy whenever the spinner selection changes.
     */
    public void setGuide( GuideInterface guide ) {
        this.guide = guide;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float yRatAvg = 0;
        float xRatAvg = 0;
        for( int i=0; i<event.getPointerCount(); i++ ) {
            try {
                int id = event.getPointerId(i);
                // 0 at the left edge and 1 at the right.
                float xRat = event.getX(i) / context.screenWidth; 
                // Flipped so 0 is the bottom and 1 the top.
                float yRat = (context.screenHeight - event.getY(i)) / context.screenHeight; 
                // xRat is used as radians: 0 gives 50 Hz, 0.5 gives about 662 Hz, 1 gives about
                // 2348 Hz.
                float freq = (float)( 5000.0 * (1.0 - Math.cos( xRat )) ) + 50;
                freq = guide.getFrequency( freq );
                // Receivers are named by pointer ID, which stays fixed while a finger is down, so
                // each finger drives its own voice.
                PdBase.sendFloat( "freq_" + id, freq );
                PdBase.sendFloat( "filter_" + id, yRat );
                yRatAvg += yRat;
                xRatAvg += xRat;
            } catch (Exception e) {}
        }
        // The frame is the mean of average height and average x; one finger at xRat 0.5 and yRat
        // 0.9 gives 0.7, times 13 is 9.1, so frame 9.
        yRatAvg = ((yRatAvg / event.getPointerCount()) + 
                   (xRatAvg / event.getPointerCount())) / 2.0f;
        context.sammyView.setImageResource( resourceIds[Math.max( 0, Math.min( 13, (int)(13*yRatAvg) ) )] );
        
        // The action index names the pointer that went down or up; for moves it is not used.
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        int maskedAction = event.getActionMasked();
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: 
                PdBase.sendList( "line_" + pointerId, 1, 50 );
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                PdBase.sendList( "line_" + pointerId, 0, 50 );
                // The count still includes the lifting pointer, so a count below 2 means the last
                // finger is leaving and the still image returns.
                if( event.getPointerCount() < 2 )
                    context.sammyView.setImageResource( R.drawable.still );
                break;
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }
        // Consuming the event keeps later move and up events coming to this listener.
        return true;
    }

}

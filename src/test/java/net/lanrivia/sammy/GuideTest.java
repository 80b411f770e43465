/*
 * Checks Guide's snapping of a frequency to its nearest note in any octave, and IntervalTree's
 * overlap search with bounds included.
 */
package net.lanrivia.sammy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.arabidopsis.interval.Interval;
import org.arabidopsis.interval.IntervalTree;
import org.junit.Test;

/** The rules that the guides rest on. */
public class GuideTest {

    @Test
    public void guideGivesTheNearestNoteInAnyOctaveAndMinusOnePastItsTop() {
        // 1800 is nearer 24.50·64 = 1568 than 16.35·128 = 2092.8, and 1900 is nearer 2092.8; 20000
        // lies past the top note.
        Guide guide = new Guide(new float[] {16.35f, 20.60f, 24.50f});
        assertEquals(16.35f, guide.getFrequency(17), 0);
        assertEquals(20.60f, guide.getFrequency(19), 0);
        assertEquals(24.50f * 64, guide.getFrequency(1800), 0);
        assertEquals(16.35f * 128, guide.getFrequency(1900), 0);
        assertEquals(-1, guide.getFrequency(20000), 0);
    }

    @Test
    public void treeFindsTheIntervalThatOverlapsBoundsIncluded() {
        // middle, inserted first, becomes the root; searches for 25 and for 6–9 go right because
        // low's maxHigh of 5 is below them, and they miss 30–40 there too.
        IntervalTree tree = new IntervalTree();
        Interval middle = new Interval(10, 20, 1), low = new Interval(0, 5, 2), high = new Interval(30, 40, 3);
        tree.insert(middle);
        tree.insert(low);
        tree.insert(high);
        assertSame(middle, tree.search(new Interval(20, 20, 0)));
        assertSame(low, tree.search(new Interval(3, 3, 0)));
        assertSame(high, tree.search(new Interval(40, 45, 0)));
        assertNull(tree.search(new Interval(25, 25, 0)));
        assertNull(tree.search(new Interval(6, 9, 0)));
        assertNull(new IntervalTree().search(new Interval(0, 0, 0)));
    }
}

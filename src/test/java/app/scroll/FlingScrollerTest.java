/*
 * Checks that a fling moves over simulated time and stops only when forced. The anonymous subclass
 * calls the inner scroller's computeScrollOffset, and the shadow clock moves 100 ms so the
 * scroller computes a position mid-flight.
 */
package app.scroll;

import static org.junit.Assert.*;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FlingScrollerTest {
    @Test
    public void flingMovesUntilForcedToFinish() {
        FlingScroller s = new FlingScroller(RuntimeEnvironment.getApplication()) {
            public boolean computeScrollOffset() {
                return scroller.computeScrollOffset();
            }
        };
        s.fling(0, 0, 2000, 1000, 0, 1000, 0, 1000, 0, 0);
        assertFalse(s.isFinished());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertTrue(s.computeScrollOffset());
        int x = s.getCurrX();
        int y = s.getCurrY();
        // With 2000 passed for x against 1000 for y, x travels farther; x below its 1000 bound
        // shows the fling is not over yet.
        assertTrue(x > 0 && y > 0 && x > y && x < 1000);
        assertFalse(s.isFinished());
        s.forceFinished(true);
        assertTrue(s.isFinished());
    }
}

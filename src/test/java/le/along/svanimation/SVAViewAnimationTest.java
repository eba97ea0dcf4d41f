/*
 * Checks that SVAViewAnimation offsets a view from its start position by each page's move scaled
 * by the pager fraction, with pages already passed applied in full.
 */
package le.along.svanimation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SVAViewAnimationTest {

    @Test
    public void theViewMovesByItsPageOffsetTimesTheFraction() {
        View view = new View(RuntimeEnvironment.getApplication());
        SVAViewAnimation animation = new SVAViewAnimation(view);
        animation.startToPosition(100, null);
        animation.addPageAnimation(new SVAPositionAnimation(0, -100, 0));
        animation.addPageAnimation(new SVAPositionAnimation(1, 0, 40));

        // At page 0 with fraction 0.25, x = 100 + (-100 × 0.25) = 75; at page 1 with 0.5, x = 100
        // - 100 = 0 and y = 40 × 0.5 = 20.
        animation.applyAnimation(0, 0.25f);
        assertEquals(75f, view.getTranslationX(), 0f);
        assertEquals(0f, view.getTranslationY(), 0f);

        // Page 0's move is complete once the pager is past it.
        animation.applyAnimation(1, 0.5f);
        assertEquals(0f, view.getTranslationX(), 0f);
        assertEquals(20f, view.getTranslationY(), 0f);
    }
}

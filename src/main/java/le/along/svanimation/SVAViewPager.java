/*
 * A ViewPager that keeps a list of registered SVAViewAnimation objects and passes each page-scroll
 * update to every one of them after the base class has handled it.
 */
package le.along.svanimation;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SVAViewPager extends ViewPager {

    private List<SVAViewAnimation> svaViewAnimations;

    public SVAViewPager(Context context) {
        super(context);
        this.svaViewAnimations = new ArrayList<>();
    }

    public SVAViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.svaViewAnimations = new ArrayList<>();
    }

    public void addViewAnimation(SVAViewAnimation svaViewAnimation) {
        this.svaViewAnimations.add(svaViewAnimation);
    }

    /**
     * Returns the live list, so adding to it or removing from it changes which animations
     * onPageScrolled drives.
     */
    public List<SVAViewAnimation> getSvaViewAnimations() {
        return this.svaViewAnimations;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Iterates from last to first, so animations registered later run before earlier ones.
        // Each gets the page index and the fraction scrolled toward the next page.
        for (int index = this.svaViewAnimations.size() - 1; index >= 0; --index) {
            this.svaViewAnimations.get(index).applyAnimation(position, positionOffset);
        }
    }
}

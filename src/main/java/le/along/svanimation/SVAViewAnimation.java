package le.along.svanimation;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SVAViewAnimation {

    private View view;
    private float xStart;
    private float yStart;
    private List<SVAPositionAnimation> pageAnimations;

    public SVAViewAnimation(View view) {
        this.view = view;
        this.xStart = view.getTranslationX();
        this.yStart = view.getTranslationY();
        this.pageAnimations = new ArrayList<>();
    }

    /**
     * Moves the view to its translation for page 0; a null axis keeps the view's current
     * translation.
     */
    public void startToPosition(Integer xPosition, Integer yPosition) {
        if (xPosition != null) this.xStart = xPosition;
        if (yPosition != null) this.yStart = yPosition;
        view.setTranslationX(this.xStart);
        view.setTranslationY(this.yStart);
    }

    public void addPageAnimation(SVAPositionAnimation positionAnimation) {
        this.pageAnimations.add(positionAnimation);
    }

    /**
     * Places the view for a pager between page position and the next one: the start translation,
     * every earlier page's offset in full, and this page's offset times positionOffset.
     */
    public void applyAnimation(int position, float positionOffset) {
        view.setTranslationX(this.xStart);
        view.setTranslationY(this.yStart);
        // A frame at 0 records an animation's start from the view, so each one starts where the
        // earlier pages left the view.
        for (SVAPositionAnimation animation : this.pageAnimations) {
            if (animation.page < position) {
                animation.applyTransformation(view, 0);
                animation.applyTransformation(view, 1);
            }
        }
        for (SVAPositionAnimation animation : this.pageAnimations) {
            if (animation.page == position) {
                animation.applyTransformation(view, 0);
                animation.applyTransformation(view, positionOffset);
            }
        }
    }
}

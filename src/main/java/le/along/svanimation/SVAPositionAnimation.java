/*
 * Moves a view by a fixed pixel offset, scaled by a progress value, starting from the translation
 * the view had when progress was first near zero. Start translations are cached per page in two
 * maps. Later near-zero calls for the same page reuse the first recorded start rather than the
 * view's current translation. Because page is fixed per instance, each map holds at most one
 * entry.
 */
package le.along.svanimation;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.HashMap;

public class SVAPositionAnimation {

    int page;
    private int xPosition;
    private int yPosition;

    private float xStartPosition;
    private float yStartPosition;

    private HashMap<Integer, Float> listXStartPosition;
    private HashMap<Integer, Float> listYStartPosition;

    @SuppressLint("UseSparseArrays")
    public SVAPositionAnimation(int page, int xPosition, int yPosition) {
        this.page = page;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        // -1 stays in place until the first near-zero call records the real translations, so
        // moving the view before that call offsets it from -1.
        this.xStartPosition = -1;
        this.yStartPosition = -1;
        this.listXStartPosition = new HashMap<Integer, Float>();
        this.listYStartPosition = new HashMap<Integer, Float>();
    }

    public void applyTransformation(View view, float interpolatedTime) {

        /**
         * Save start point position this view
         */
        if (interpolatedTime <= 0.0001) {

            Float startX = this.listXStartPosition.get(page);
            if (startX != null) {
                xStartPosition = startX;
            } else {
                xStartPosition = view.getTranslationX();
                listXStartPosition.put(this.page, xStartPosition);
            }

            Float startY = this.listYStartPosition.get(page);
            if (startY != null) {
                yStartPosition = startY;
            } else {
                yStartPosition = view.getTranslationY();
                listYStartPosition.put(this.page, yStartPosition);
            }

            return;
        }

        // Example: xPosition 200 and time 0.5 give start + 100. The product is truncated to int
        // before it is added, so time 0.7575 gives start + 151, not 151.5.
        view.setTranslationX(xStartPosition + (int) (xPosition * interpolatedTime));
        view.setTranslationY(yStartPosition + (int) (yPosition * interpolatedTime));
        view.requestLayout();
    }

}

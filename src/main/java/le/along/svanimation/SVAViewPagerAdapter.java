/*
 * Supplies a set number of pages to a FragmentStatePagerAdapter; each page is an empty, full-size
 * FrameLayout filled with one color. setView stores the page count and the color resource. getItem
 * builds a new fragment that carries that color in its arguments bundle, and onCreateView reads it
 * back from there. Until setView is called, the adapter reports zero pages.
 */
package le.along.svanimation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SVAViewPagerAdapter extends FragmentStatePagerAdapter {

    private int numberPage = 0;
    /**
     * Holds a color resource id, not a color value; ContextCompat.getColor resolves it only when a
     * fragment's view is created.
     */
    private int color = android.R.color.transparent;

    public SVAViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments that already exist keep their own copy of the color in their arguments, so a later
     * call does not change them.
     */
    public void setView(int numberPage, int color) {
        this.numberPage = numberPage;
        this.color = color;
    }

    @Override
    public Fragment getItem(int position) {
        return SVAFragment.newInstance(this.color);
    }

    @Override
    public int getCount() {
        return this.numberPage;
    }

    public static class SVAFragment extends Fragment {

        private static final String COLOR = "color";

        public static SVAFragment newInstance(int noViewColor) {
            Bundle args = new Bundle();
            args.putInt(COLOR, noViewColor);
            SVAFragment newInstance = new SVAFragment();
            newInstance.setArguments(args);
            return newInstance;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Context context = getContext().getApplicationContext();
            FrameLayout frameLayout = new FrameLayout(context);
            int backgroundColor = android.R.color.transparent;
            try {
                // If the arguments are missing, the exception is printed and the transparent
                // resource is kept.
                backgroundColor = getArguments().getInt(COLOR);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The stored int must be a color resource id, because it is resolved here rather than
            // used as a color value.
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext().getApplicationContext(), backgroundColor));
            return frameLayout;
        }
    }
}

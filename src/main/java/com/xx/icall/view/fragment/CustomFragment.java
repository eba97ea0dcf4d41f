package com.xx.icall.view.fragment;

import android.view.View;

/**
 * Keeps its view across pager re-creations: onCreateViewFirst runs once for the first view, and
 * onCreateViewAgain each later time the same view comes back.
 */
public abstract class CustomFragment extends BasicFragment {
    protected View view;
    private boolean created;

    protected View onCreateView(View newView) {
        if (view == null) {
            view = newView;
        }
        return view;
    }

    protected void onViewCreated() {
        if (!created) {
            created = true;
            onCreateViewFirst(view);
        } else {
            onCreateViewAgain(view);
        }
    }

    protected abstract void onCreateViewFirst(View view);

    protected abstract void onCreateViewAgain(View view);
}

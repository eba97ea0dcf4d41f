/*
 * Base contract the view interfaces extend: showing short toasts, showing and closing a progress
 * indicator, and exposing the host Activity.
 */
package com.xx.icall.view.activity.inf;

import android.app.Activity;

public interface BasicView {
    void showShortToast(String mess);

    void showProgressBar(final boolean indeterminate,
                         final boolean cancelable, String title, String message);

    void closeProgressBar();

    Activity getActivity();
}

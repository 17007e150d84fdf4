package com.valralor.android.callback;

import android.view.View;

/**
 * One entry of a popup menu; the label it is shown under is its key in the actions map.
 */
public interface ClickAction {

    /**
     * Runs the action.
     *
     * @param view
     *            the view the popup menu is anchored to
     * @param position
     *            the row position handed to the popup menu
     */
    void onAction(View view, int position);
}

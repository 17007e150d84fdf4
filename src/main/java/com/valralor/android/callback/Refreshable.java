package com.valralor.android.callback;

import android.view.View;

import java.util.Map;

/**
 * A component that adds its own long-press popup actions to an ordered map.
 */
public interface Refreshable {

    /**
     * Adds this component's popup actions.
     *
     * @param actions
     *            the popup actions keyed by label, in display order
     * @param view
     *            the view that was long-pressed
     * @param position
     *            the position of the row that was long-pressed
     */
    void addContextActions(Map<String, ClickAction> actions, View view, int position);
}

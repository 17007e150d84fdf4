/*
 * Popup-menu action that opens screen 2, the same screen the CONST key opens, but only in
 * scientific mode while canInput allows input.
 */
package com.valralor.android;

import android.view.View;

import com.valralor.android.callback.ClickAction;

final class AiConstantsAction implements ClickAction {
    final CalculatorActivity activity;

    AiConstantsAction(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(final View v, final int position) {
        if (activity.isScientificMode() && activity.canInput()) {
            activity.showScreen(2);
        }
    }
}

/*
 * Popup-menu action that opens statistics, acting only in scientific mode while canInput reports
 * no popup, dialog, drawer or pager drag in the way.
 */
package com.valralor.android;

import android.view.View;

import com.valralor.android.callback.ClickAction;
import com.kxmanager.calc.R;

final class AiStatisticsAction implements ClickAction {
    final CalculatorActivity activity;

    AiStatisticsAction(final CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(final View v, final int position) {
        if (activity.isScientificMode() && activity.canInput()) {
            // A shown error takes precedence over the stack check in statisticOrError, so only the
            // clear_error message appears.
            if(CalculatorActivity.calculator.isErrorShown()) {
                activity.showMessageRes(R.string.clear_error);
            } else {
                activity.statisticOrError();
            }
        }
    }
}

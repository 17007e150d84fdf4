/*
 * Delayed task that onLongClick posts 300 ms after selecting a button; it passes the button to the
 * keyboard manager's refreshSelection, but only once a calculator exists.
 */
package com.valralor.android;

import android.widget.Button;

class DeselectButtonTask implements Runnable {
    final Button button;
    final CalculatorActivity activity;

    DeselectButtonTask(CalculatorActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void run() {
        if (CalculatorActivity.calculator != null && activity.buttonManager != null && button != null) {
            activity.buttonManager.refreshSelection(button);
        }
    }
}

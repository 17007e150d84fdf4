package com.valralor.android.callback;

import android.view.View;

import com.valralor.android.CalculatorActivity;

/**
 * Being a View.OnClickListener, an implementation can be registered directly as the click listener
 * of keypad views.
 */
public interface KeypadListener extends View.OnClickListener, Refreshable, Dismissable {

    /**
     * Returns the {@link ConfirmListener} for the given <code>slot</code>.
     *
     * @param slot
     *            the requested display slot
     *
     * @return the given <code>slot</code>'s {@link ConfirmListener}
     */
    ConfirmListener getDisplay(int slot);

    /**
     * Returns the associated {@link CalculatorActivity}.
     *
     * @return the associated {@link CalculatorActivity}
     */
    CalculatorActivity getCalculator();

    void refreshDisplay(int slot);

    boolean isActive();
}

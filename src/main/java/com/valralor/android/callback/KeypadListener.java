package com.valralor.android.callback;

import android.view.View;

import com.valralor.android.CalculatorActivity;

/**
 * Being a View.OnClickListener, an implementation can be registered directly as the click listener
 * of keypad views.
 */
public interface KeypadListener extends View.OnClickListener, Refreshable, Dismissable {

    /**
     * Returns the {@link ConfirmListener} for the given <code>mode</code>.
     *
     * @param mode
     *            the requested mode
     *
     * @return the given <code>mode</code>'s {@link ConfirmListener}
     */
    ConfirmListener getListener(int mode);

    /**
     * Returns the associated {@link CalculatorActivity}.
     *
     * @return the associated {@link CalculatorActivity}
     */
    CalculatorActivity getCalculator();

    void setMode(int mode);

    boolean isActive();
}

package com.valralor.android.callback;

import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.valralor.android.CalculatorActivity;

/**
 * Implementers must supply both onDismiss(DialogInterface) and the no-argument onDismiss(),
 * because dialogs and popup windows use different listener signatures.
 */
public interface DialogCallback extends DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        PopupWindow.OnDismissListener, Dismissable {

    /**
     * Handles a result delivered under the given key.
     *
     * @param key
     *            the key of the result
     * @param result
     *            the result
     */
    void handleResult(int key, Object result);

    /**
     * Returns the associated {@link CalculatorActivity}.
     *
     * @return the associated {@link CalculatorActivity}
     */
    CalculatorActivity getCalculator();
}

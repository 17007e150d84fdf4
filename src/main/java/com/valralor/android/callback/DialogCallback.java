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
     * Opens the dialog of the given type.
     *
     * @param type
     *            the type of the dialog
     * @param state
     *            the dialog's state, or null
     */
    void openDialog(int type, Object state);

    /**
     * Returns the associated {@link CalculatorActivity}.
     *
     * @return the associated {@link CalculatorActivity}
     */
    CalculatorActivity getCalculator();
}

/*
 * Declares a single dismiss() callback, inherited by ConfirmListener, DialogCallback and
 * KeypadListener.
 */
package com.valralor.android.callback;

public interface Dismissable {
    void dismiss();
}

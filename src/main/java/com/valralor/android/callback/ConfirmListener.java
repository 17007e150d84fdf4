/*
 * Combines Refreshable and Dismissable with a confirm() callback, redeclaring dismiss() from
 * Dismissable.
 */
package com.valralor.android.callback;

public interface ConfirmListener extends Refreshable, Dismissable {

    void confirm();

    @Override
    void dismiss();
}

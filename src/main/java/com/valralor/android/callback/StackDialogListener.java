/*
 * Single-method callback from a stack list to its host.
 */
package com.valralor.android.callback;

/**
 * Host of a stack list, told to refresh after a stack item has been removed.
 */
public interface StackDialogListener {

    void updateKeypad();
}

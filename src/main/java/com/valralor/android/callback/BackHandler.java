package com.valralor.android.callback;

/**
 * Callback for a back-button press; what the boolean result means is left to the implementer.
 */
public interface BackHandler {

    boolean onBackPressed();
}

package com.valralor.android.callback;

/**
 * Tells a history list whether to add a row for the live entry.
 */
public interface BackHandler {

    boolean hasHistory();
}

/*
 * Callback type for one refresh step on a single keypad button.
 */
package com.valralor.android.callback;

import android.widget.Button;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.buttons.ButtonKey;
import com.valralor.android.buttons.KeyboardStateManager;

/**
 * One step of refreshing a keypad button.
 */
public interface ButtonStateUpdater {

    /**
     * All four objects are passed in, so a step needs no lookups of its own.
     */
    void update(KeyboardStateManager stateManager, ButtonKey key, Button button, CalculatorActivity activity);
}

/*
 * Context-menu action for ConversionDialog. It looks up the conversion token at the tapped
 * position in the dialog's items, tags it MEMORY_CONVERSION and opens screen 8 with it.
 */
package com.valralor.android.dialog;

import android.view.View;

import com.valralor.android.callback.ClickAction;
import com.valralor.command.Operation;
import com.valralor.units.Token;

class ConversionMemoryAction implements ClickAction {
    final ConversionDialog dialog;

    ConversionMemoryAction(ConversionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAction(View view, int position) {
        Token value = (Token) ((ConversionItem) dialog.items.get(position)).key;
        value.setValue(Operation.MEMORY_CONVERSION);
        dialog.activity.showScreenWithArg(8, value);
    }
}

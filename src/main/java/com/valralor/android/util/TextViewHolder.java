package com.valralor.android.util;

import android.widget.TextView;

/**
 * Adds a third view to the first and second views of TextViewPair, and the named views of the
 * list rows.
 */
public class TextViewHolder extends TextViewPair {

    public TextView view = null;
    public TextView label = null, value = null, calculation = null, result = null;

    public TextViewHolder() {
        super();
    }
}

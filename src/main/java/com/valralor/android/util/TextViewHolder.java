package com.valralor.android.util;

import android.widget.TextView;

/**
 * Adds a third view to the first and second views of TextViewPair.
 */
public class TextViewHolder extends TextViewPair {

    public TextView view = null;

    public TextViewHolder() {
        super();
    }
}

/*
 * A mutable holder for two TextView references, which are null unless given to the constructor.
 */
package com.valralor.android.util;

import android.widget.TextView;

public class TextViewPair {

    public TextView first = null;
    public TextView second = null;

    public TextViewPair() {
        // Default Constructor
    }

    public TextViewPair(TextView first, TextView second) {
        this.first = first;
        this.second = second;
    }
}

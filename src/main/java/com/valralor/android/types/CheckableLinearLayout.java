/*
 * A LinearLayout that list views can check, mirroring its checked flag into the selected state so
 * child views can style themselves from it.
 */
package com.valralor.android.types;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * For use in checkable list view items containing multiple elements.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean checked = false;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(this.checked);
    }

    @Override
    public void setSelected(boolean selected) {
        // While checked, the row stays selected even if the framework asks to clear selection.
        super.setSelected(selected || checked);
    }

    @Override
    public void toggle() {
        this.checked = !this.checked;
        setSelected(this.checked);
    }

}

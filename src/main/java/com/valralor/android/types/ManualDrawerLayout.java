/*
 * A DrawerLayout that closes its start-edge drawer when the back key is released and shows child
 * presses without delay.
 */
package com.valralor.android.types;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;

public class ManualDrawerLayout extends DrawerLayout {

    public ManualDrawerLayout(Context context) {
        super(context);
    }

    public ManualDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false lets children show their pressed state at once instead of waiting to tell a
     * tap from a scroll.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        // Do not delay the pressed state of child views.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Define behavior for back key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isDrawerOpen(Gravity.START)) {
            closeDrawer(Gravity.START);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}

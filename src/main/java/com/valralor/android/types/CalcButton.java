/*
 * A calculator button that reads a ButtonKey name from its view tag when it is constructed. It
 * draws its content shifted down and to the right while pressed, but only when that key has a
 * feature and the current theme is light. The shift key (MAIN_BUTTON_000) is also drawn shifted
 * while selected. The offset depends only on display density, so it is computed once and shared by
 * all instances.
 */
package com.valralor.android.types;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.valralor.android.buttons.ButtonKey;
import com.valralor.android.settings.ThemeManager;
import com.valralor.android.util.DisplayConfig;

public class CalcButton extends Button {

    /**
     * Null until the first shifted draw of any button, then reused by every instance.
     */
    private static Float pressOffset = null;
    private boolean isShiftKey = false;
    private boolean drawsPressOffset = false;

    public CalcButton(Context context) {
        super(context);
        applyButtonTag();
    }

    public CalcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyButtonTag();
    }

    public CalcButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyButtonTag();
    }

    private final void applyButtonTag() {
        // Populate extra properties from tag.

        Object tag = getTag();
        if (tag == null) return;
        ButtonKey buttonKey;
        // A tag that is not a String fails the cast, and an unknown name fails valueOf; the catch
        // absorbs both.
        try {
            buttonKey = ButtonKey.valueOf((String) tag);
        } catch (Exception e) {
            // If tag value is invalid, leave button as-is.
            return;
        }
        if (buttonKey == null) return;
        if (buttonKey == ButtonKey.MAIN_BUTTON_000) this.isShiftKey = true;
        // The theme is read only here, so the flag follows the theme in force when the button was
        // created.
        if ((buttonKey.getFeature() != null)
                && ThemeManager.getCurrentTheme().isLight()) this.drawsPressOffset = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shift key is also drawn shifted while selected, not just while pressed.
        boolean showPressed = drawsPressOffset && isEnabled()
                && (isPressed() || (isShiftKey && isSelected()));
        if (showPressed) {
            // Offset button content while it is shown pressed.
            if (pressOffset == null) {
                pressOffset = DisplayConfig.scaleDensity(0.55F);
            }
            // Example: with a scaled offset of 1.1 px, content moves 1.1 px right and 1.65 px
            // down; the background is drawn before onDraw, so only the content moves.
            canvas.translate(pressOffset, pressOffset * 1.5F);
        }
        super.onDraw(canvas);
    }
}

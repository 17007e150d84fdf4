/*
 * A text span that draws its characters with a fixed paint alpha from 0 (transparent) to 255
 * (opaque). MarkupTag uses alpha 96 for dimmed text.
 */
package com.valralor.android.util;

import android.graphics.MaskFilter;
import android.text.TextPaint;
import android.text.style.MaskFilterSpan;

public class AlphaSpan extends MaskFilterSpan {

    private final int alpha;

    public AlphaSpan(int alpha) {
        super(new MaskFilter());
        this.alpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        drawState.setAlpha(this.alpha);
        super.updateDrawState(drawState);
    }
}

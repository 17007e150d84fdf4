/*
 * A ViewPager whose height is capped at a theme thumbnail's intrinsic height plus a margin of 70
 * scaled by display density, computed once and cached.
 */
package com.valralor.android.types;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.valralor.android.util.DisplayConfig;
import com.kxmanager.calc.R;

public class ThemeSelectViewPager extends ViewPager {

    private int contentHeight = 0;

    public ThemeSelectViewPager(Context context) {
        super(context);
    }

    public ThemeSelectViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int computeContentHeight() {
        // Computed on first measure and kept, so a later change of drawable or density does not
        // update it.
        if (contentHeight <= 0) {
            contentHeight = ContextCompat.getDrawable(getContext(), R.drawable.theme1_thumbnail).getIntrinsicHeight();
            contentHeight += (int) DisplayConfig.scaleDensity(70.0F);
        }
        return contentHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Limit pager height to the thumbnail height plus margin when more space is available.

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // The cap applies only when the offered size is larger, keeping the parent's mode; e.g. a
        // 300 px thumbnail plus 140 px margin gives 440, so an offer of 800 becomes 440 while 400
        // passes through unchanged.
        super.onMeasure(
                widthMeasureSpec,
                (computeContentHeight() < View.MeasureSpec.getSize(heightMeasureSpec))
                        ? View.MeasureSpec.makeMeasureSpec(computeContentHeight(), heightMode)
                        : heightMeasureSpec
        );
    }
}

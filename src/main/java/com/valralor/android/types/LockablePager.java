/*
 * A ViewPager whose swiping can be switched off and whose height, when it has a tag, is fixed to a
 * whole number of text rows. The tag holds the row count as a decimal string. The row height is
 * measured once from a sample TextView and cached. Padding and a divider depend on which of two
 * layout ids the pager carries, and showing less than full size drops one row.
 */
package com.valralor.android.types;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valralor.android.util.DisplayConfig;
import com.kxmanager.calc.R;

public class LockablePager extends ViewPager {

    private boolean pagingEnabled = true;
    private Context context = null;
    private boolean showFullSize = true;
    private int  rowHeight = 0;
    private int rowCount = 0;


    public LockablePager(Context context) {
        super(context);
        this.context = context;
    }

    public LockablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off, touches are neither intercepted nor consumed, so children still receive
        // them but pages cannot be swiped.
        return (this.pagingEnabled) ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (this.pagingEnabled) ? super.onTouchEvent(event) : false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setShowFullSize(boolean showFullSize) {
        this.showFullSize = showFullSize;
    }

    public boolean isShowFullSize() {
        return this.showFullSize;
    }

    private int getDividerHeight() {
        return (getId() == R.id.calc_display_list_pager)
                ? (int) DisplayConfig.scaleDensity(0.25F) : 0;
    }

    private int getRowCount() {
        // The tag is parsed only while the cache is 0, and a non-numeric tag throws
        // NumberFormatException; e.g. tag "4" gives 4 rows full size and 3 otherwise.
        if (rowCount == 0) rowCount = Integer.parseInt((String) getTag());
        return (showFullSize) ? rowCount : (rowCount - 1);
    }

    private int getRowHeight() {
        // Filled on first measure and never reset, so later changes to text size or padding do not
        // alter it.
        if (rowHeight <= 0) {
            // Determine height of a row if not already measured. (Assumes all rows in a display
            // list are of the same height.)
            TextView tempView = new TextView(context);
            DisplayConfig.setTextSize(tempView, 2);
            tempView.setText("0123456789");
            tempView.setIncludeFontPadding(false);
            tempView.setTypeface(Typeface.SANS_SERIF);
            int padding = getRowPadding();
            tempView.setPadding(0, padding, 0, 0);
            // Width is capped at the screen's short side and height left unspecified, so the
            // result is the sample text's natural height plus its top padding.
            tempView.measure(
                    View.MeasureSpec.makeMeasureSpec(DisplayConfig.getShortSide(),
                            View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            rowHeight = tempView.getMeasuredHeight();
        }
        return rowHeight;
    }

    private int getRowPadding() {
        // The list pager uses the full dialog row padding, the screen pager half the display row
        // padding, and any other id none.
        return (getId() == R.id.calc_display_list_pager)
                ? context.getResources().getDimensionPixelSize(
                        R.dimen.stack_dialog_list_row_padding)
                : (getId() == R.id.calc_display_screen_pager) ? context.getResources()
                        .getDimensionPixelSize(R.dimen.stack_display_row_padding) / 2 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Define height of dialog stack display to be number of pager rows.

        int height = heightMeasureSpec;
        if (getTag() != null) {
            // Example: tag "4" on the list pager at full size, with 40 px rows and a 1 px divider,
            // gives 4*40 + 3*1 = 163 px exactly; an untagged pager keeps the parent's spec.
            height = View.MeasureSpec.makeMeasureSpec(getRowHeight() * getRowCount()
                    + (getDividerHeight() * (getRowCount() - 1)), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, height);
    }

}

/*
 * Keeps static screen metrics and computes text sizes from them. configure must run first,
 * normally with the current DisplayMetrics and screen layout size. It records density,
 * orientation, the short and long sides, a size class and a base text width. Text sizes are a
 * table fraction multiplied by that base width, with the table column chosen by size class plus
 * orientation. Until configure runs, the defaults describe a 480x800 normal-size portrait screen.
 */
package com.valralor.android.util;

import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.TextView;

public class DisplayConfig {

    private static int baseTextWidth = 480;
    private static int shortSide = 480;
    private static int longSide = 800;
    /**
     * DENSITY_DEFAULT is 160 dpi, so by default scaleDensity leaves pixels unchanged.
     */
    private static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
    /**
     * The size class is 0, 2, 4 or 6, for small, normal, large and xlarge. Adding orientation 0 or
     * 1 selects one of the eight table columns.
     */
    private static int sizeClass = 2;
    // 0 = portrait, 1 = landscape
    private static int orientation = 0;

    @SuppressWarnings("boxing")
    private static SparseArray textSizeTable = null;

    // Each row holds relative text sizes indexed by size class plus orientation.
    static {
        // Keys are caller-chosen text ids, and getTextSize needs the id to be present.
        textSizeTable = new SparseArray();
        textSizeTable.put(1, new Float[]{
                .034f,  .035f,  .035f,  .035f,  .028f,  .028f,  .021f, .023f});
        textSizeTable.put(4, new Float[]{
                .028f,  .028f,  .027f,  .027f,  .021f,  .019f,  .020f, .019f});
        textSizeTable.put(5, new Float[]{
                .046f,  .046f,  .050f,  .050f,  .036f,  .034f, .0360f, .029f});
        textSizeTable.put(6, new Float[]{
                .080f,  .080f,  .083f,  .083f,  .058f,  .057f,  .056f, .054f});
        textSizeTable.put(7, new Float[]{
                .068f,  .068f,  .093f,  .080f,  .068f,  .060f,  .061f, .057f});
        textSizeTable.put(8, new Float[]{
                .043f,  .040f,  .055f,  .053f,  .045f,  .043f,  .043f, .041f});
        textSizeTable.put(9, new Float[]{
                .058f,  .050f,  .069f,  .064f,  .055f,  .052f,  .052f, .048f});
        textSizeTable.put(10, new Float[]{
                .046f,  .040f,  .054f,  .051f,  .046f,  .044f,  .044f, .042f});
        textSizeTable.put(11, new Float[]{
                .032f,  .033f,  .039f,  .036f,  .030f,  .027f,  .032f, .028f});
        textSizeTable.put(12, new Float[]{
                .054f,  .054f,  .054f,  .054f,  .043f,  .043f,  .036f, .038f});
        textSizeTable.put(13, new Float[]{
                .054f,  .054f,  .054f,  .054f,  .043f,  .043f,  .036f, .038f});
        textSizeTable.put(14, new Float[]{
                .050f,  .053f,  .052f,  .052f,  .041f,  .041f,  .036f, .036f});
        textSizeTable.put(21, new Float[]{
                .054f,  .054f,  .054f,  .054f,  .039f,  .042f,  .033f, .035f});
        textSizeTable.put(15, new Float[]{
                .063f,  .065f,  .063f,  .063f,  .053f,  .057f,  .045f, .049f});
        textSizeTable.put(20, new Float[]{
                .068f,  .068f,  .065f,  .065f,  .053f,  .057f,  .045f, .049f});
        textSizeTable.put(16, new Float[]{
                .055f,  .060f,  .056f,  .060f,  .047f,  .051f,  .044f, .048f});
        textSizeTable.put(17, new Float[]{
                .068f,  .068f,  .072f,  .072f,  .058f,  .050f,  .050f, .045f});
        textSizeTable.put(18, new Float[]{
                .068f,  .068f,  .072f,  .072f,  .058f,  .062f,  .050f, .054f});
        textSizeTable.put(19, new Float[]{
                .068f,  .068f,  .072f,  .072f,  .058f,  .062f,  .050f, .054f});
        textSizeTable.put(2, new Float[]{
                .077f,  .080f,  .080f,  .079f,  .060f,  .050f,  .054f, .045f});
        textSizeTable.put(3, new Float[]{
                .077f,  .080f,  .080f,  .079f,  .067f,  .067f,  .047f, .047f,});
    }

    public static float scaleDensity(float pixels) {
        // Converts dp to pixels. For example, at 480 dpi the factor is 480 / 160 = 3, so 10
        // becomes 30.
        return (densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * pixels;
    }

    public static int getOrientation() {
        return orientation;
    }

    @SuppressWarnings("boxing")
    public static int getTextSize(int id, int offset) {
        // The result is in pixels. On a 1080x1920 portrait phone, id 1 uses column 2: .035 * 1080
        // = 37.8, rounded to 38.
        return Math.round(((Float[]) textSizeTable.get(id))[sizeClass + offset] * baseTextWidth);
    }

    public static void configure(DisplayMetrics dm, int screenSize) {
        densityDpi = dm.densityDpi;
        // A square screen counts as portrait.
        orientation = dm.widthPixels > dm.heightPixels ? 1 : 0;
        if (dm.widthPixels < dm.heightPixels) {
            shortSide = dm.widthPixels;
            longSide = dm.heightPixels;
        } else {
            shortSide = dm.heightPixels;
            longSide = dm.widthPixels;
        }

        // Layout sizes are small=1, normal=2, large=3 and xlarge=4. Undefined (0) therefore falls
        // into the small class.
        if (screenSize <= Configuration.SCREENLAYOUT_SIZE_SMALL) {
            sizeClass = 0;
        } else if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            sizeClass = 6;
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            sizeClass = 4;
        } else {
            sizeClass = 2;
        }

        // Squat screens of class 2 or larger shrink the base width. For 1536x2048, 2048/1536 ≈
        // 1.33 ≤ 1.5, so the base is round(1536 * 0.88) = 1352. For 1080x1920 the ratio is 1.78,
        // so the base is 1080.
        if ((sizeClass >= 2) && (((double) longSide / (double) shortSide) <= 1.5))
            baseTextWidth = Math.round((float) shortSide * 0.88f);
        else
            baseTextWidth = shortSide;
    }

    public static void setTextSize(TextView tv, int id) {
        setScaledTextSizeForClass(tv, id, orientation, 1.0f);
    }

    public static void setTextSizeScaled(TextView tv, int id, float scale) {
        setScaledTextSizeForClass(tv, id, orientation, scale);
    }

    /**
     * The offset is added directly to sizeClass, so a caller can pick a column other than the
     * current orientation's.
     */
    public static void setTextSizeForClass(TextView tv, int id, int offset) {
        setScaledTextSizeForClass(tv, id, offset, 1.0f);
    }

    public static void setScaledTextSizeForClass(TextView tv, int id, int offset, float scale) {
        // COMPLEX_UNIT_PX keeps Android from rescaling the already pixel-based size by density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(id, offset) * scale);
    }

    public static int getShortSide() {
        return shortSide;
    }

    public static int getWidth() {
        return isPortrait() ? shortSide : longSide;
    }

    public static int getHeight() {
        return isPortrait() ? longSide : shortSide;
    }

    public static boolean isApi9OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isApi11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isApi21OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isTablet() {
        return sizeClass >= 4;
    }

    public static boolean isPortrait() {
        return orientation == 0;
    }

    public static boolean isAmazonDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("amazon");
    }
}

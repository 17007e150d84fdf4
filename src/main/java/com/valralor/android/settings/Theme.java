/*
 * Lists the selectable calculator themes, each with a display label, a style resource, light and
 * dark flags, a font asset path and a thumbnail drawable. A theme's numeric id is its ordinal, and
 * fromId maps an id back to a theme. ThemeManager uses fromId and getStyleResId to apply the
 * chosen theme. The typeface is loaded lazily through FontCache, so every theme that names the
 * same font path shares one Typeface.
 */
package com.valralor.android.settings;

import android.graphics.Typeface;
import android.util.Log;

import com.valralor.android.util.FontCache;
import com.kxmanager.calc.R;

public enum Theme {

    /**
     * Arguments in order: label, style, light flag, dark flag, font asset path, thumbnail
     * drawable.
     */
    THEME_0("乡村",  R.style.MainActivityTheme_Theme_0, true, true, "fonts/DejaVuSans.ttf", R.drawable.theme0_thumbnail),
    THEME_1("默认",  R.style.MainActivityTheme_Theme_1, true, false, "fonts/DejaVuSans.ttf", R.drawable.theme1_thumbnail),
    THEME_2("摩登",  R.style.MainActivityTheme_Theme_2, true, true, "fonts/DejaVuSans.ttf", R.drawable.theme2_thumbnail),
    THEME_3("鲜艳",  R.style.MainActivityTheme_Theme_3, true, true, "fonts/DejaVuSans.ttf", R.drawable.theme3_thumbnail),
    THEME_4("办公",  R.style.MainActivityTheme_Theme_4, true, true, "fonts/DejaVuSans.ttf", R.drawable.theme4_thumbnail),
    THEME_5("怀旧",  R.style.MainActivityTheme_Theme_5, true, false, "fonts/DejaVuSans.ttf", R.drawable.theme5_thumbnail),
    THEME_6("商务",  R.style.MainActivityTheme_Theme_6, true, false, "fonts/DejaVuSans.ttf", R.drawable.theme6_thumbnail),
    THEME_7("象牙",  R.style.MainActivityTheme_Theme_7, true, true, "fonts/DejaVuSans.ttf", R.drawable.theme7_thumbnail),
    THEME_8("界限",  R.style.MainActivityTheme_Theme_8, false, true, "fonts/DejaVuSans.ttf", R.drawable.theme8_thumbnail),
    THEME_9("传统",  R.style.MainActivityTheme_Theme_9, true, false, "fonts/DejaVuSans.ttf", R.drawable.theme9_thumbnail),
    THEME_10("石墨", R.style.MainActivityTheme_Theme_10, true, false, "fonts/DejaVuSans.ttf", R.drawable.theme10_thumbnail),
    THEME_11("鲜艳", R.style.MainActivityTheme_Theme_11, true, false, "fonts/DejaVuSans.ttf", R.drawable.theme11_thumbnail),
    ;

    /**
     * Cached once, because values() returns a fresh copy on every call.
     */
    public static final Theme[] VALUES = Theme.values();

    public static final Theme DEFAULT = THEME_1;
    /**
     * The id is the ordinal, so reordering or inserting constants changes which theme a stored id
     * selects.
     */
    public static final int DEFAULT_ID = DEFAULT.getId();

    private final String label;
    private final int styleResId;
    private final boolean lightFlag;
    private final boolean darkFlag;
    private final String fontPath;
    private final int thumbnailResId;

    private Theme(String label, int styleResId, boolean lightFlag, boolean darkFlag, String fontPath, int thumbnailResId) {
        this.label = label;
        this.styleResId = styleResId;
        this.lightFlag = lightFlag;
        this.darkFlag = darkFlag;
        this.fontPath = fontPath;
        this.thumbnailResId = thumbnailResId;
    }

    public static Theme fromId(int id) {
        Theme theme;
        // Ids outside 0 to 11, including negative ones, throw ArrayIndexOutOfBoundsException. That
        // is a subclass of the caught exception, so they log and fall back to THEME_1.
        try {
            theme = Theme.VALUES[id];
        } catch (IndexOutOfBoundsException e) {
            Log.e(Theme.class.getSimpleName(), "没有这个主题: " + id);
            theme = Theme.DEFAULT;
        }
        return theme;
    }

    public int getId() {
        return this.ordinal();
    }

    public String getLabel() {
        return label;
    }

    public int getStyleResId() {
        return styleResId;
    }

    public boolean isLight() {
        return lightFlag;
    }

    public boolean isDark() {
        return darkFlag;
    }

    public Typeface getTypeface() {
        // May return null when FontCache fails to load the font.
        return FontCache.getTypeface(fontPath);
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }

}

/*
 * Holds the process-wide current theme, starting at Theme.DEFAULT. applyTheme sets the stored
 * theme on an activity. switchTheme changes the stored theme and restarts the activity with its
 * own intent, so the new style takes effect.
 */
package com.valralor.android.settings;

import android.app.Activity;
import android.content.Intent;

public class ThemeManager {

    private static Theme currentTheme = Theme.DEFAULT;

    public static Theme getCurrentTheme() {
        return currentTheme;
    }

    public static void switchTheme(Activity parent, int themeId) {
        if (currentTheme.getId() != themeId) {
            currentTheme = Theme.fromId(themeId);
            Intent intent = parent.getIntent();
            // The zero transitions before and after finish, together with this flag, suppress the
            // close and reopen animations.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            parent.overridePendingTransition(0, 0);
            parent.finish();
            parent.overridePendingTransition(0, 0);
            parent.startActivity(intent);
        }
    }

    public static void applyTheme(Activity parent, int themeId) {
        if (currentTheme.getId() != themeId) {
            currentTheme = Theme.fromId(themeId);
        }
        // Android applies a theme only to views inflated afterwards, so this runs before the
        // content view is set.
        parent.setTheme(currentTheme.getStyleResId());
    }
}

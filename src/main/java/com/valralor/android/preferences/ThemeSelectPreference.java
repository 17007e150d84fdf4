/*
 * A dialog preference that lets the user page through themes and saves the id of the chosen theme.
 * The ids come from a resource array read once at construction, and a page position is an index
 * into that array. Binding the dialog builds the pager and moves it to the stored theme; a
 * positive close stores the id of the current page. While the dialog is open, its page is saved
 * with the instance state and restored once the dialog is shown again.
 */
package com.valralor.android.preferences;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valralor.android.settings.Theme;
import com.valralor.android.types.ThemeSelectViewPager;
import com.kxmanager.calc.R;

/**
 * Theme chooser: a pager of theme thumbnails. The theme id of the page shown when the dialog is
 * confirmed is stored as an int.
 */
public class ThemeSelectPreference extends DialogPreference {
    LayoutInflater layoutInflater = null;
    /**
     * Theme ids in page order, so a page position indexes this array.
     */
    int[] themeIds = null;
    private ThemeSelectViewPager pager = null;

    public ThemeSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.layoutInflater = LayoutInflater.from(context);
        this.themeIds = context.getResources().getIntArray(R.array.theme_ids_array);
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        this.pager = (ThemeSelectViewPager) view.findViewById(R.id.theme_select_pager);
        this.pager.setAdapter(new ThemeSelectPagerAdapter(this));

        // Opens on the stored theme's page; an id missing from themeIds opens the first page.
        int themeId = getPersistedInt(Theme.DEFAULT_ID);
        // The loop has no break, so if an id appeared twice the later page would be chosen.
        for (int i = 0; i < themeIds.length; i++) {
            if (themeIds[i] == themeId) {
                this.pager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Storing the id rather than the page position keeps the choice valid if the array
            // order changes.
            persistInt(themeIds[pager.getCurrentItem()]);
        }
        super.onDialogClosed(positiveResult);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The page is kept only while the dialog is showing.
        if (getDialog() == null || !getDialog().isShowing()) {
            return superState;
        }
        SavedState state = new SavedState(superState);
        state.page = pager.getCurrentItem();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        // The super state shows the dialog again, which binds a new pager.
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
        // Passing false sets the page without animation, so the reopened dialog starts on the
        // saved page.
        pager.setCurrentItem(((SavedState) state).page, false);
    }

    /**
     * The page shown in the open dialog.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        /**
         * Defaults to the first page.
         */
        int page = 0;

        SavedState(Parcel source) {
            super(source);
            // Reads in the same order writeToParcel writes: the super state first, then the page
            // int.
            this.page = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.page);
        }
    }
}

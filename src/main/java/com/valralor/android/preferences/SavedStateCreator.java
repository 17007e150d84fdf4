package com.valralor.android.preferences;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable-creator implementation that creates a new instance of
 * {@link ThemeSelectPreference.SavedState} from a {@link android.os.Parcel}.
 */
final class SavedStateCreator implements Parcelable.Creator<ThemeSelectPreference.SavedState> {
    /**
     * Delegates all reading to the SavedState parcel constructor.
     */
    public ThemeSelectPreference.SavedState createFromParcel(Parcel in) {
        return new ThemeSelectPreference.SavedState(in);
    }

    public ThemeSelectPreference.SavedState[] newArray(int size) {
        // Returns an array of nulls sized for the caller to fill.
        return new ThemeSelectPreference.SavedState[size];
    }
}

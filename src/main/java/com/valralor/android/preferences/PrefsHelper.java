package com.valralor.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valralor.android.ValraLorApplication;

/**
 * Convenience access to preferences.
 */
public class PrefsHelper {
    /**
     * The version is stored among the ordinary preferences, so it is written back right after
     * clear().
     */
    private static final String PREFERENCE_VERSION_KEY = "PREFERENCE_VERSION_KEY";
    private static final int DEFAULT_PREFERENCE_VERSION = 2;

    // Clears all stored preferences when they were written by another preference version.
    static {
        // This runs on first use of the class. A fresh install reads 0, so it clears and writes
        // the version once; any other stored version wipes every preference, including user
        // choices.
        int version = getInt(PREFERENCE_VERSION_KEY, 0);
        if (version != DEFAULT_PREFERENCE_VERSION) {
            // commit blocks until the cleared state and the new version are written.
            getEditor().clear().putInt(PREFERENCE_VERSION_KEY, DEFAULT_PREFERENCE_VERSION).commit();
        }
    }

    /**
     * Gets an int preference from a string resource.
     * 
     * @param key Name of preference to retrieve.
     * @param defValue Value to return if preference doesn't exist.
     * @return The preference value.
     */
    public static int getIntResource(int key, int defValue) {
        // The resource ID is turned into the preference key name before the lookup.
        String name = getContext().getString(key);
        return getInt(name, defValue);
    }

    /**
     * Gets an int preference.
     * 
     * @param key Name of preference to retrieve.
     * @param defValue Value to return if preference doesn't exist.
     * @return The preference value.
     */
    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    /**
     * Gets a string preference from a string resource.
     * 
     * @param key Name of preference to retrieve.
     * @param defValue Value to return if preference doesn't exist.
     * @return The preference value.
     */
    public static String getStringResource(int key, String defValue) {
        String name = getContext().getString(key);
        return getString(name, defValue);
    }

    /**
     * Gets a string preference.
     * 
     * @param key Name of preference to retrieve.
     * @param defValue Value to return if preference doesn't exist.
     * @return The preference value.
     */
    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /**
     * Gets a boolean preference from a string resource.
     * 
     * @param key Name of preference to retrieve.
     * @param defValue Value to return if preference doesn't exist.
     * @return The preference value.
     */
    public static boolean getBooleanResource(int key, boolean defValue) {
        String name = getContext().getString(key);
        return getBoolean(name, defValue);
    }

    /**
     * Gets a boolean preference.
     * 
     * @param key Name of preference to retrieve.
     * @param defValue Value to return if preference doesn't exist.
     * @return The preference value.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * Gets the shared preferences.
     * 
     * @return The preferences.
     */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Gets a preference editor.
     * 
     * @return A new preference editor.
     */
    public static SharedPreferences.Editor getEditor() {
        // Each call returns a new editor, and its changes are lost unless committed.
        return getPreferences().edit();
    }

    /**
     * Saves an int preference from a string resource.
     * 
     * @param key Name of preference to write.
     * @param value Value to write.
     */
    public static void putIntResource(int key, int value) {
        String name = getContext().getString(key);
        putInt(name, value);
    }

    /**
     * Saves an int preference.
     * 
     * @param key Name of preference to write.
     * @param value Value to write.
     */
    public static void putInt(String key, int value) {
        // commit blocks until the value is written.
        getEditor().putInt(key, value).commit();
    }

    private static Context getContext() {
        // The static initializer also reaches this, so the class must not be loaded before the
        // application instance exists.
        return ValraLorApplication.getInstance();
    }
}

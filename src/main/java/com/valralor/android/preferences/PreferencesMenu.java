/*
 * Shows the settings screen built from the preferences XML and keeps each preference's summary
 * showing its current value. It also applies settings that affect the running window or other
 * preferences. onCreate applies the window and input-mode settings once, drops the
 * vibration-strength entry on devices without a vibrator, fills summaries by walking the tree, and
 * registers for changes. From then until onDestroy unregisters, each change to the default shared
 * preferences refreshes that preference's summary and applies it again. The volume keys play the
 * click sound when that setting is on.
 */
package com.valralor.android.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;

import com.valralor.android.settings.Theme;
import com.valralor.android.sound.SoundManager;
import com.valralor.android.util.DisplayConfig;
import com.valralor.command.CalcMode;
import com.kxmanager.calc.R;

/**
 * The settings menu.
 */
public class PreferencesMenu extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Used only by the key-click branch of applyPreference. onCreate sets it last, and the calls
     * made earlier in onCreate do not reach that branch.
     */
    private SoundManager soundPlayer = null;

    /**
     * hasVibrator is called only when isApi11OrLater holds, so older devices keep the entry.
     * Nothing is removed when the category or the entry is not found.
     */
    @SuppressLint("NewApi")
    private void removeUnsupportedPreferences() {
        if (DisplayConfig.isApi11OrLater()) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (!vibrator.hasVibrator()) {
                PreferenceCategory parent = (PreferenceCategory) findPreference(getString(R.string.look_and_feel_category));
                if (parent != null) {
                    DialogPreference restoreVibrationStrength = (DialogPreference) findPreference(getString(R.string.RESTORE_VIBRATION_STRENGTH));
                    if (restoreVibrationStrength != null) {
                        parent.removePreference(restoreVibrationStrength);
                    }
                }
            }
        }
    }

    /**
     * Sets the current value in the preference summary.
     * 
     * @param pref The preference to update.
     */
    private void updateSummary(Preference pref) {
        // A null preference, such as a changed key with no entry on this screen, matches neither
        // branch and is left alone. Themes are stored as ints, so the summary becomes the label of
        // the theme whose id in theme_ids_array equals the stored value. A value found in no slot
        // leaves the summary unchanged.
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            pref.setSummary(listPref.getEntry());
        } else if (pref instanceof ThemeSelectPreference) {
            int value = PrefsHelper.getInt(pref.getKey(), Theme.DEFAULT_ID);
            int[] entryValues = getResources().getIntArray(R.array.theme_ids_array);
            for (int i = 0; i < entryValues.length; i++) {
                if (entryValues[i] == value) {
                    pref.setSummary(Theme.fromId(entryValues[i]).getLabel());
                    break;
                }
            }
        }
    }

    /**
     * Recursively updates preference groups.
     */
    private void updateGroupSummaries(PreferenceGroup pg) {
        for (int i = 0; i < pg.getPreferenceCount(); ++i) {
            Preference pref = pg.getPreference(i);

            // Groups are walked into rather than given a summary themselves, so only leaf
            // preferences are updated.
            if (pref instanceof PreferenceGroup) {
                updateGroupSummaries((PreferenceGroup) pref);
            } else {
                updateSummary(pref);
            }
        }
    }

    /**
     * Applies changes to preferences that require
     * additional initialisation.
     */
    private void applyPreference(String preference) {
        // A key that matches none of the four branches does nothing.
        if (preference.equals(getString(R.string.RESTORE_KEY_CLICK))) {
            if (PrefsHelper.getBoolean(preference, true)) {
                soundPlayer.playSound(R.raw.click);
            }
        } else if (preference.equals(getString(R.string.RESTORE_KEEP_SCREEN_ON))) {
            if (PrefsHelper.getBoolean(preference, false)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else if (preference.equals(getString(R.string.RESTORE_FULL_SCREEN))) {
            if (PrefsHelper.getBoolean(preference, false)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (preference.equals(getString(R.string.RESTORE_INPUT_METHOD))) {
            Preference swapDropSwitch = findPreference(getString(R.string.RESTORE_SWITCH_SWAP_DROP));

            // Swap/drop is enabled only in RPN mode. With no stored value the mode defaults to
            // PRECEDENCE, which disables it.
            String entryValue = PrefsHelper.getString(preference, CalcMode.PRECEDENCE.toString());
            if (entryValue.equals(CalcMode.RPN.toString())) {
                swapDropSwitch.setEnabled(true);
            } else {
                swapDropSwitch.setEnabled(false);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        // Full screen and keep-screen-on are window flags, so they are applied to this activity's
        // window here as well as on later changes.
        applyPreference(getString(R.string.RESTORE_FULL_SCREEN));
        applyPreference(getString(R.string.RESTORE_KEEP_SCREEN_ON));
        applyPreference(getString(R.string.RESTORE_INPUT_METHOD));
        removeUnsupportedPreferences();
        updateGroupSummaries(getPreferenceScreen());

        // The listener is removed again in onDestroy, so it does not outlive the activity.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .registerOnSharedPreferenceChangeListener(this);

        // Enable hardware volume controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.soundPlayer = SoundManager.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Plays button sound when the volume keys are pressed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Plays the click only when the key-click setting is on. The key still goes to the
        // superclass, so normal volume handling is kept.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            applyPreference(getString(R.string.RESTORE_KEY_CLICK));
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Listen to the home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home item closes the screen, and the superclass call still runs
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {
        // Refreshes the summary, then applies the key again, so turning key click on plays the
        // sound once.
        updateSummary(findPreference(key));
        applyPreference(key);
    }
}

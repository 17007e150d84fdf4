/*
 * Changes each setting in PreferencesMenu the way a user would and then checks its effect in the
 * calculator. openSettings and back run the two activities through a lifecycle order like the
 * platform's: the settings start before the calculator stops, and the calculator resumes before
 * the settings are destroyed. The settings field holds the settings controller between those two
 * calls, and tap, choose and ok act on its preference list and dialogs. Static state changed by a
 * test is put back at its end, either in @After or in the last lines of the test, so later tests
 * start from defaults.
 */
package com.valralor.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valralor.android.AppHarness;
import com.valralor.android.ValraLorActivity;
import com.valralor.android.navigation.NavItem;
import com.valralor.android.settings.Theme;
import com.valralor.android.settings.ThemeManager;
import com.valralor.android.sound.SoundManager;
import com.valralor.android.types.ThemeSelectViewPager;
import com.valralor.core.memory2.NumberFormatter;
import com.kxmanager.calc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each setting changed in PreferencesMenu as the user does it, then seen in the calculator.
 */
public class SettingsTest extends AppHarness {

	/**
	 * Set by openSettings; tap, choose, pref and back all need it set first.
	 */
	private ActivityController<PreferencesMenu> settings;

	@After
	public void separators() {
		// The separators are static and outlive the test.
		NumberFormatter.setSeparators(".,");
	}

	@Test
	public void inputMethodSwitchesTheCalculatorAndTheSwapDropSwitch() {
		openSettings();
		assertTrue(pref(R.string.RESTORE_SWITCH_SWAP_DROP).isEnabled());
		// Row 1 of the list is the precedence method, and it disables the swap/drop switch.
		choose(R.string.RESTORE_INPUT_METHOD, 1);
		assertFalse(pref(R.string.RESTORE_SWITCH_SWAP_DROP).isEnabled());
		assertEquals("运算优先级", pref(R.string.RESTORE_INPUT_METHOD).getSummary());
		back();
		// 2 + 3 × 4 = gives 14 under precedence, and the Enter key now reads "=".
		press("MAIN_BUTTON_037", "MAIN_BUTTON_045", "MAIN_BUTTON_038", "MAIN_BUTTON_033", "MAIN_BUTTON_030", "MAIN_BUTTON_047");
		assertEquals("14.", text(R.id.single_display));
		assertEquals("=", ((TextView) key("MAIN_BUTTON_047")).getText().toString());
	}

	@Test
	public void stackCapacityLimitsTheStack() {
		openSettings();
		// Row 0 caps the stack so that six pushes leave four entries, as the status bar shows.
		choose(R.string.RESTORE_STACK_CAPACITY, 0);
		back();
		for (int i = 0; i < 6; i++) {
			press("MAIN_BUTTON_036", "MAIN_BUTTON_047");
		}
		assertEquals("STACK:04", text(R.id.status_bar));
	}

	@Test
	public void numberFormatChangesTheDisplayAndTheDecimalKey() {
		openSettings();
		DialogPreference format = (DialogPreference) tap(R.string.RESTORE_NUMBER_FORMATTING);
		TextView preview = (TextView) format.getDialog().findViewById(R.id.number_format_display);
		assertEquals("1,234,567.89", preview.getText().toString());
		// A decimal comma with space grouping turns the preview 1,234,567.89 into 1 234 567,89.
		format.getDialog().findViewById(R.id.decimal_comma).performClick();
		format.getDialog().findViewById(R.id.group_space).performClick();
		assertEquals("1 234 567,89", preview.getText().toString());
		ok(format);
		back();
		// Typing 1234.5 and pressing Enter shows it with the new separators, and the decimal key
		// shows a comma.
		press("MAIN_BUTTON_036", "MAIN_BUTTON_037", "MAIN_BUTTON_038", "MAIN_BUTTON_030", "MAIN_BUTTON_043", "MAIN_BUTTON_031", "MAIN_BUTTON_047");
		assertEquals("1 234,5", text(R.id.single_display));
		assertEquals(",", ((TextView) key("MAIN_BUTTON_043")).getText().toString());
	}

	@Test
	public void swapDropSwitchExchangesTheKeys() {
		assertEquals("降序", ((TextView) key("MAIN_BUTTON_021")).getText().toString());
		openSettings();
		// Tapping the check box flips it without a dialog.
		tap(R.string.RESTORE_SWITCH_SWAP_DROP);
		back();
		// The key now swaps: 1 Enter 2 then the key leaves 1 in X and 2 in Y.
		press("MAIN_BUTTON_036", "MAIN_BUTTON_047", "MAIN_BUTTON_037", "MAIN_BUTTON_021");
		assertEquals("交换", ((TextView) key("MAIN_BUTTON_021")).getText().toString());
		assertEquals("1.", text(R.id.x_stack_entry));
		assertEquals("2.", text(R.id.y_stack_entry));
	}

	@Test
	public void themeRestartsTheCalculatorInTheChosenStyle() {
		openSettings();
		DialogPreference theme = (DialogPreference) tap(R.string.RESTORE_THEME_ID);
		ThemeSelectViewPager pager = (ThemeSelectViewPager) theme.getDialog().findViewById(R.id.theme_select_pager);
		assertEquals(12, pager.getAdapter().getCount());
		assertEquals(Theme.DEFAULT_ID, pager.getCurrentItem());
		// The pager holds 12 themes; page 8 is chosen, and its thumbnail must be among the pager's
		// image children.
		pager.setCurrentItem(8);
		idle();
		assertTrue(thumbnails(pager).contains(R.drawable.theme8_thumbnail));
		ok(theme);
		assertEquals("界限", theme.getSummary());
		back();
		// Leaving the settings after a theme change finishes the calculator and starts it again
		// with an intent.
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(ValraLorActivity.class.getName(), restart.getComponent().getClassName());
		// The intent is replayed by hand, because Robolectric does not start the next activity by
		// itself.
		ValraLorActivity restarted = Robolectric.buildActivity(ValraLorActivity.class, restart).setup().get();
		assertEquals(Theme.THEME_8, ThemeManager.getCurrentTheme());
		assertEquals(0xFF311B92, ((ColorDrawable) restarted.findViewById(R.id.toolbar).getBackground()).getColor());
		// The next start in the default theme leaves ThemeManager as it was found.
		PrefsHelper.putIntResource(R.string.RESTORE_THEME_ID, Theme.DEFAULT_ID);
		Robolectric.buildActivity(ValraLorActivity.class).setup();
	}

	@Test
	public void vibrationStrengthIsTestedThenGivenByTheKeys() {
		openSettings();
		DialogPreference strength = (DialogPreference) tap(R.string.RESTORE_VIBRATION_STRENGTH);
		((SeekBar) strength.getDialog().findViewById(R.id.feedback_seekbar)).setProgress(60);
		touch(strength.getDialog().findViewById(R.id.feedback_test_button));
		// The key touch then uses the saved 40, not the 60 that was only tried.
		assertEquals(60, vibrated());
		((SeekBar) strength.getDialog().findViewById(R.id.feedback_seekbar)).setProgress(40);
		assertEquals("40ms", ((TextView) strength.getDialog().findViewById(R.id.feedback_status)).getText().toString());
		ok(strength);
		back();
		touch(key("MAIN_BUTTON_036"));
		assertEquals(40, vibrated());
	}

	@Test
	public void vibrationStrengthIsLeftOutWithoutAVibrator() {
		shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).setHasVibrator(false);
		openSettings();
		// With no vibrator, the settings screen has no strength preference.
		assertEquals(null, pref(R.string.RESTORE_VIBRATION_STRENGTH));
	}

	@Test
	public void checkBoxesSetKeyClickFullScreenAndKeepScreenOn() {
		SoundPool pool = ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool");
		shadowOf(pool).notifyResourceLoaded(R.raw.click, true);
		openSettings();
		// Key click is on at start, so a volume key in the settings plays the click.
		settings.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.click));
		shadowOf(pool).clearPlayed();
		// Each tap flips one check box, which turns the key click off and full screen and
		// keep-screen-on on.
		tap(R.string.RESTORE_KEY_CLICK);
		tap(R.string.RESTORE_FULL_SCREEN);
		tap(R.string.RESTORE_KEEP_SCREEN_ON);
		final int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Only the two flag bits are compared, so other window flags do not matter.
		assertEquals(flags, settings.get().getWindow().getAttributes().flags & flags);
		back();
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
		touch(key("MAIN_BUTTON_036"));
		// With key click off, a key touch plays nothing.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.click));
		// The next player starts with its sample not loaded, as this test found it.
		ReflectionHelpers.setStaticField(SoundManager.class, "instance", null);
	}

	/**
	 * Opens the settings from the drawer's 设置 item; the calculator goes to the background.
	 */
	private void openSettings() {
		ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
		// A null view is passed, because the click listener reads the position, with the ordinal
		// as id.
		drawer.performItemClick(null, position(drawer.getAdapter(), NavItem.NAV_SETTINGS), NavItem.NAV_SETTINGS.ordinal());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The calculator pauses before the settings start and stops only after they are set up.
		controller.pause();
		settings = Robolectric.buildActivity(PreferencesMenu.class, intent).setup();
		controller.stop();
	}

	/**
	 * Leaves the settings by their home button and brings the calculator back.
	 */
	private void back() {
		// The home button finishes the settings.
		shadowOf(settings.get()).clickMenuItem(android.R.id.home);
		assertTrue(settings.get().isFinishing());
		settings.pause();
		// The calculator restarts and resumes before the settings are stopped and destroyed.
		controller.restart().resume();
		settings.stop().destroy();
		idle();
	}

	private Preference pref(int key) {
		return settings.get().findPreference(settings.get().getString(key));
	}

	/**
	 * Taps the preference's row in the settings list.
	 */
	private Preference tap(int key) {
		Preference pref = pref(key);
		// The position comes from the screen's root adapter, which holds every visible preference
		// row.
		settings.get().getListView().performItemClick(null, position(settings.get().getPreferenceScreen().getRootAdapter(), pref), 0);
		idle();
		return pref;
	}

	/**
	 * Taps a list preference and picks the entry at the given row.
	 */
	private void choose(int key, int row) {
		tap(key);
		((AlertDialog) ((DialogPreference) pref(key)).getDialog()).getListView().performItemClick(null, row, row);
		idle();
	}

	private static void ok(DialogPreference pref) {
		((AlertDialog) pref.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void touch(View view) {
		// A down and an up are both sent, so handlers that act on either one run.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private long vibrated() {
		return shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).getMilliseconds();
	}

	private static List<Integer> thumbnails(ViewGroup pager) {
		List<Integer> shown = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof ImageView) {
				// Reads the resource id each thumbnail drawable was created from.
				shown.add(shadowOf(((ImageView) pager.getChildAt(i)).getDrawable()).getCreatedFromResId());
			}
		}
		return shown;
	}

	private static int position(ListAdapter adapter, Object item) {
		int i = 0;
		// Compares by identity, so it finds the exact object held by the adapter.
		while (adapter.getItem(i) != item) {
			i++;
		}
		return i;
	}
}

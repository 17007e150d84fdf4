/*
 * Exercises the long-press popups on the display, the stack and the pager pages, the drawer, the
 * bit panel, key feedback, and the conversion dialog's state across lifecycle changes. Tests reach
 * the drawer with the menu key through nav, switch the input method by writing the preference and
 * restarting, and pick popup rows whose labels start with a given string. Clipboard helpers read
 * what a copy put there, or set text as another app would before a paste. Pages of a pager are
 * found through the fragment tags the pager adapter gives its fragments.
 */
package com.valralor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valralor.android.dialog.MemoryDialog;
import com.valralor.android.navigation.NavItem;
import com.valralor.android.preferences.PreferencesMenu;
import com.valralor.android.sound.SoundManager;
import com.kxmanager.calc.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Long-press menus of the displays and pages, the drawer, the bit panel, key feedback and dialog
 * state, each reached from the app's start.
 */
public class ScreensTest extends AppHarness {

	@Test
	public void displayAndPageMenusCopyPasteRemoveAndStore() {
		// After 1 Enter 2, the display shows 2 still being typed, with no dot.
		press("MAIN_BUTTON_036", "MAIN_BUTTON_047", "MAIN_BUTTON_037");
		View single = activity.findViewById(R.id.single_display);
		pick(single, R.string.contextual_action_copy);
		assertEquals("2", clip());
		clip("34");
		// Pasting 34 replaces X and shows it as a finished value.
		pick(single, R.string.contextual_action_paste);
		assertEquals("34.", text(R.id.single_display));
		pick(activity.findViewById(R.id.y_stack_entry), R.string.contextual_action_remove);
		assertEquals("1.", text(R.id.y_stack_entry));
		pick(activity.findViewById(R.id.x_stack_entry), R.string.contextual_action_to_memory);
		// Storing from the X row opens the memory dialog.
		assertTrue(dialog() instanceof MemoryDialog);
		clickRow(dialog().findViewById(R.id.memory_list), 0);
		// After a value is stored, the MS key is shown selected.
		assertTrue(key("MAIN_BUTTON_003").isSelected());
		// The expression page is reached in algebraic input.
		algebraic();
		((ViewPager) activity.findViewById(R.id.calc_display_screen_pager)).setCurrentItem(0);
		// In algebraic input, 1 + 2 = leaves 3 as the result on the expression page.
		press("MAIN_BUTTON_036", "MAIN_BUTTON_045", "MAIN_BUTTON_037", "MAIN_BUTTON_047");
		pick(page(R.id.calc_display_screen_pager, 0), R.string.contextual_action_copy_result);
		assertEquals("3.", clip());
	}

	@Test
	public void programmerDisplayMenusCopyEachRadix() {
		// The drawer row is found by its label text.
		nav("程序");
		// 1 then 4 gives decimal 14, which is E in hex and 16 in octal.
		press("MAIN_BUTTON_036", "MAIN_BUTTON_030");
		View row = activity.findViewById(R.id.radix_stack).findViewById(R.id.stack_entry);
		pick(row, R.string.contextual_action_copy_hex);
		assertEquals("E", clip());
		pick(row, R.string.contextual_action_copy_oct);
		assertEquals("16", clip());
		pick(row, R.string.contextual_action_copyall);
		// Copy-all lists every radix, and the decimal line ends in 14.
		assertTrue(clip().contains(": 14\n"));
		pick(activity.findViewById(R.id.bit_group_1), R.string.contextual_action_copy_bin);
		// In binary, 14 ends in the groups 0000 1110.
		assertTrue(clip().endsWith(" 0000 1110"));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void listPagerMenus() {
		press("MAIN_BUTTON_036", "MAIN_BUTTON_047", "MAIN_BUTTON_037", "MAIN_BUTTON_047");
		ListView stack = page(R.id.calc_display_list_pager, 1);
		// Child positions are counted from the end of the stack list, where the newest rows are.
		pick(stack.getChildAt(stack.getChildCount() - 2), R.string.contextual_action_remove);
		pick(stack.getChildAt(stack.getChildCount() - 1), R.string.contextual_action_copyall);
		// After the remove, copy-all gives the two values left, each followed by a newline.
		assertEquals("1.\n2.\n", clip());
		clip("7");
		pick(stack.getChildAt(stack.getChildCount() - 1), R.string.contextual_action_paste);
		assertEquals("7.", text(R.id.single_display));
		algebraic();
		((ViewPager) activity.findViewById(R.id.calc_display_list_pager)).setCurrentItem(0);
		press("MAIN_BUTTON_036", "MAIN_BUTTON_045", "MAIN_BUTTON_037", "MAIN_BUTTON_047");
		press("MAIN_BUTTON_038", "MAIN_BUTTON_045", "MAIN_BUTTON_037", "MAIN_BUTTON_047");
		ListView history = page(R.id.calc_display_list_pager, 0);
		pick(history.getChildAt(0), R.string.contextual_action_copyall);
		// Each history entry is followed by a line of dashes.
		assertEquals("1 + 2 = 3.\n------------\n3 + 2 = 5.\n------------\n", clip());
	}

	@Test
	public void drawerSwitchesModesPagesAndOpensScreens() {
		nav("程序");
		assertTrue(activity.isProgrammerMode());
		nav("科学");
		assertFalse(activity.isProgrammerMode());
		algebraic();
		ViewPager pager = activity.findViewById(R.id.calc_display_screen_pager);
		nav("表达式");
		// The page switch is delayed, so the looper is run forward before the pager is read.
		later(300);
		assertEquals(0, pager.getCurrentItem());
		nav("堆显示");
		later(200);
		assertEquals(1, pager.getCurrentItem());
		nav("设置");
		// The settings item starts PreferencesMenu and stays in this activity, so the next started
		// intent names it.
		assertEquals(PreferencesMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		keyUp(KeyEvent.KEYCODE_MENU);
		// The menu key opens the drawer and Back closes it.
		keyUp(KeyEvent.KEYCODE_BACK);
		assertFalse(activity.menuController.isOpen());
		keyUp(KeyEvent.KEYCODE_MENU);
		// A drawer opened before a stop is open again after the restart.
		restart();
		assertTrue(activity.menuController.isOpen());
		keyUp(KeyEvent.KEYCODE_MENU);
		assertFalse(activity.menuController.isOpen());
	}

	@Test
	public void bitPopupFlipsBitsAndKeysWorkAfterOutsideTap() {
		nav("程序");
		Button group = activity.findViewById(R.id.bit_group_1);
		// A click on a bit group opens the bit popup, and bit_popup_1 flips the bit with value 2.
		group.performClick();
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.bit_popup_1).performClick();
		idle();
		assertEquals("2", text(R.id.single_display));
		assertEquals("0010", group.getText().toString());
		// A touch outside the popup closes it.
		popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		idle();
		assertFalse(popup.isShowing());
		// Once the popup is closed, the keys type again, and the bit group is no longer selected.
		press("MAIN_BUTTON_038");
		assertEquals("3", text(R.id.single_display));
		assertFalse(group.isSelected());
	}

	@Test
	public void keyTouchClicksAndVibratesAsSet() {
		// The pool is read through reflection, and the click sample is marked loaded so that a
		// play counts.
		SoundPool pool = ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool");
		shadowOf(pool).notifyResourceLoaded(R.raw.click, true);
		shadowOf(pool).clearPlayed();
		touch("MAIN_BUTTON_036");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.click));
		// A single touch-down plays the click and vibrates for 15 ms.
		assertEquals(15, vibrated());
	}

	@Test
	public void conversionDialogStageSurvivesRestartAndNewActivity() {
		press("MAIN_BUTTON_036", "MAIN_BUTTON_040");
		// Row 1 moves the dialog to the source-unit step, and the title shows "1 从".
		clickRow(dialog().findViewById(R.id.conversion_list), 1);
		assertEquals("1 从", title());
		restart();
		assertEquals("1 从", title());
		controller.pause().stop().destroy();
		CalculatorActivity.calculator = null;
		// With the static calculator cleared, only saved state can bring the dialog back at the
		// same step.
		activity = Robolectric.buildActivity(ValraLorActivity.class).setup().get();
		idle();
		assertEquals("1 从", title());
	}

	private String title() {
		// Fails at once if the dialog was not brought back.
		assertTrue(dialog().isShowing());
		return ((TextView) dialog().findViewById(R.id.conversion_title)).getText().toString();
	}

	private void touch(String tag) {
		// Only ACTION_DOWN is sent, because key feedback is given on the down event.
		key(tag).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private long vibrated() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private void restart() {
		// Unlike the restart in AppStartTest, this uses start() and not restart(), after the stop.
		controller.pause().stop().start().resume();
		idle();
	}

	private void keyUp(int code) {
		activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	private static void later(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Chooses the simple algebraic input method, as the settings screen does, and comes back. */
	private void algebraic() {
		// commit writes at once, so the restart that follows reads SIMPLE.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(activity.getString(R.string.RESTORE_INPUT_METHOD), "SIMPLE").commit();
		restart();
	}

	/** Opens the drawer with the menu key and clicks the item with the label. */
	private void nav(String label) {
		keyUp(KeyEvent.KEYCODE_MENU);
		assertTrue(activity.menuController.isOpen());
		ListView list = activity.findViewById(R.id.drawer_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (((NavItem) list.getItemAtPosition(i)).label.equals(label)) {
				clickRow(list, i);
				return;
			}
		}
		// No row has the label, so the test fails and names the label.
		throw new AssertionError(label);
	}

	private static void clickRow(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
		idle();
	}

	/** Long-presses the view and clicks the popup row whose label starts with the string. */
	private void pick(View anchor, int label) {
		anchor.performLongClick();
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView();
		for (int i = 0; i < rows.getCount(); i++) {
			// A prefix match is used, because a popup row may carry more text after its label.
			if (rows.getItemAtPosition(i).toString().startsWith(activity.getString(label))) {
				clickRow(rows, i);
				// Choosing a row must also dismiss the popup.
				assertFalse(popup.isShowing());
				return;
			}
		}
		throw new AssertionError(activity.getString(label));
	}

	private <T extends View> T page(int pager, int position) {
		// The tag has the form "android:switcher:" + pager id + ":" + position, which the support
		// FragmentPagerAdapter gives each page. The cast to T is unchecked.
		return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
	}

	private ClipboardManager clipboard() {
		return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	private String clip() {
		return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** Puts the text on the clipboard, as another app would. */
	private void clip(String text) {
		// The label is left empty, because only the text is read back.
		clipboard().setPrimaryClip(ClipData.newPlainText("", text));
	}
}

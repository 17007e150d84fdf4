/*
 * Drives the real activity under Robolectric using the words in the keys property and reports what
 * the screen shows. Each word is resolved to a view and clicked or long-clicked, and the main
 * looper is drained so posted work finishes before the displays are read. A recursive walk under
 * the navigation drawer collects the text views, and one line is printed per word. After the last
 * word, the whole window is drawn into a bitmap and saved as a PNG.
 */
package com.valralor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valralor.android.buttons.ButtonKey;
import com.kxmanager.calc.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in its host, Robolectric. Builds ValraLorActivity with its application
 * as Android does, presses the keys whose tags are given in the system property "keys" (a word
 * "long:TAG" is a long press; a word that is no key tag names the id of a button in the open
 * dialog or the window, such as about_cancel_button), prints what the displays show after each
 * press and writes a screenshot of the window to target/screenshot.png.
 * <p>
 * mvn -q test -Dtest=AppLauncher -Dkeys="about_cancel_button MAIN_BUTTON_037 MAIN_BUTTON_047"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void run() throws Exception {
		final ValraLorActivity activity = Robolectric.buildActivity(ValraLorActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		// With the default empty property, split yields one empty word, which the check below
		// skips.
		for (String word : System.getProperty("keys", "").trim().split("\\s+")) {
			if (word.isEmpty()) {
				continue;
			}
			final boolean longPress = word.startsWith("long:");
			// For example, long:MAIN_BUTTON_005 becomes MAIN_BUTTON_005 with longPress set to
			// true.
			final String name = word.substring(longPress ? 5 : 0);
			final Dialog dialog = ShadowDialog.getLatestDialog();
			// The dialog is checked before the press, so an id word is looked up in a dialog that
			// is open at that moment, or in the activity otherwise.
			final boolean inDialog = dialog != null && dialog.isShowing();
			final View key;
			// Only MAIN_BUTTON_ names are resolved through ButtonKey; every other word,
			// SHIFT_BUTTON_ names included, is treated as the name of a resource id.
			if (name.startsWith("MAIN_BUTTON_")) {
				key = root.findViewWithTag(ButtonKey.valueOf(name));
			} else {
				final int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
				key = inDialog ? dialog.findViewById(id) : activity.findViewById(id);
			}
			if (longPress) {
				key.performLongClick();
			} else {
				key.performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			final StringBuilder shown = new StringBuilder();
			displays(activity.findViewById(R.id.nav_drawer), shown);
			final Dialog open = ShadowDialog.getLatestDialog();
			System.out.println(word + " ->" + shown + (open != null && open.isShowing() ? "  (a dialog is open)" : ""));
		}
		// The configured qualifiers fix the screen size, so the screenshot has the same size on
		// every run.
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The try-with-resources block closes the file; PNG is lossless, so the quality value of
		// 100 is ignored.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Appends the id and text of every display view on screen, leaving out the keys, the drawer
	 * list and the pager's page beside the one shown.
	 */
	private static void displays(View view, StringBuilder shown) {
		// Hidden subtrees, the key grid and the drawer list are skipped in full.
		if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.mainCalculatorLayout
				|| view.getId() == R.id.drawer_list) {
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				displays(((ViewGroup) view).getChildAt(i), shown);
			}
		} else if (view instanceof TextView && !(view instanceof Button)
				&& ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			// Only a TextView that is not a Button, has text and is at least partly on screen gets
			// here; getGlobalVisibleRect is false for a view entirely off screen, such as the
			// pager page beside the one shown.
			shown.append("  ").append(view.getResources().getResourceEntryName(view.getId()))
					.append('=').append(((TextView) view).getText());
		}
	}
}

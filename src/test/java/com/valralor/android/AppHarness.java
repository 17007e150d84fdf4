/*
 * Base class for Robolectric tests of the calculator screen. Before each test it clears the static
 * calculator, builds ValraLorActivity through setup, closes the first-start About dialog and
 * drains the main looper, so every test starts with a fresh calculator on the main screen.
 * Subclasses then press keys by tag, read views by id and reach the latest dialog.
 */
package com.valralor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valralor.android.buttons.ButtonKey;
import com.kxmanager.calc.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts ValraLorActivity as the app starts, closes the About dialog of the first start, and
 * presses keys by their layout tags.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected ActivityController<ValraLorActivity> controller;
	protected ValraLorActivity activity;

	@Before
	public void start() {
		// The calculator is static and would outlive the test otherwise.
		CalculatorActivity.calculator = null;
		controller = Robolectric.buildActivity(ValraLorActivity.class).setup();
		activity = controller.get();
		dialog().findViewById(R.id.about_cancel_button).performClick();
		// Runs the tasks the click posted to the main looper before the test continues.
		idle();
	}

	protected void press(String... tags) {
		for (String tag : tags) {
			key(tag).performClick();
			idle();
		}
	}

	protected View key(String tag) {
		// Views are tagged with ButtonKey constants, not strings, so the tag name is turned into
		// its constant first; an unknown name throws IllegalArgumentException.
		return activity.findViewById(R.id.mainCalculatorLayout).findViewWithTag(ButtonKey.valueOf(tag));
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Base class for the calculator's dialogs. It applies the dialog theme and ties the dialog to its
 * activity. It hides the title bar, matches the activity's full-screen state and closes when the
 * user touches outside. It also plays the click sound when a volume key is released.
 */
package com.valralor.android.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.valralor.android.CalculatorActivity;
import com.kxmanager.calc.R;

public abstract class CalcDialog extends Dialog {
	/** Reference to CalculatorActivity instance. */
	protected CalculatorActivity activity = null;

	/**
	 * Constructor - creates a new dialog instance.
	 */
	public CalcDialog(CalculatorActivity host) {
		super(host, R.style.DialogTheme);
		this.activity = host;
		this.setOwnerActivity(host);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before a content view is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (activity.isFullScreen()) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				activity.playClickSound();
				break;
			}
		}
		// The volume keys still go on to the default handling after the sound plays.
		return super.onKeyUp(keyCode, event);
	}
}

/*
 * Dismiss listener that links one bit popup to the bit group button that opened it.
 */
package com.valralor.android.buttons;

import android.widget.Button;
import android.widget.PopupWindow;

/**
 * Runs whenever the bit popup closes, also after an outside tap: deselects the pressed bit group
 * button and clears the controller's popup, so input is no longer blocked.
 */
class OnButtonExitEvent implements PopupWindow.OnDismissListener
{
	final BitPopupController controller;
	final Button button;

	OnButtonExitEvent(BitPopupController _controller, Button _button)
	{
		this.controller = _controller;
		this.button = _button;
	}

	@Override
	public void onDismiss()
	{
		button.setSelected(false);
		// This runs after the deselect and writes the controller's package-visible field directly.
		controller.popup = null;
	}
}

/*
 * A single text view showing the top stack value as styled text, enlarged in scientific mode and
 * at base size otherwise. Long-press menus combine this panel's actions with the host's.
 */
package com.valralor.android.display;

import android.view.View;
import android.widget.TextView;

import com.valralor.android.action.CopyTextAction;
import com.valralor.android.action.MemoryStackAction;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.KeypadListener;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.kxmanager.calc.R;

import java.util.Map;

public class SingleDisplay extends ContextualPanel {

	private TextView label = null;

	public SingleDisplay(TextView view, KeypadListener displayManager) {
		super(displayManager);
		this.label = view;
		// Size is set before the first confirm, so the view starts at text size class 3.
		shrinkText();
		this.label.setIncludeFontPadding(false);
		this.label.setHapticFeedbackEnabled(false);
		this.label.setOnLongClickListener(this);
		// A tap opens the stack dialog (DisplayManager.onClick).
		this.label.setOnClickListener(displayManager);
	}

	public void shrinkText() {
		DisplayConfig.setTextSize(this.label, 3);
	}

	@Override
	public void addContextActions(Map<String, ClickAction> actions, View view, int position) {
		if (isAttached()) {
			// Copies the text as currently shown, adds a memory stack action for index 0, then
			// lets the host add paste.
			actions.put(this.activity.getString(R.string.contextual_action_copy), new CopyTextAction(this.label.getText().toString()));
			MemoryStackAction.addStackAction(actions, this.activity, Integer.valueOf(0));
			host.addContextActions(actions, view, position);
		}
	}

	public void enlargeText() {
		DisplayConfig.setTextSizeScaled(this.label, 3, 1.2f);
	}

	@Override
	public void confirm() {
		if (isAttached()) {
			// Size is checked again on every confirm, since the mode can change between refreshes.
			if (this.activity.isScientificMode()) enlargeText();
			else shrinkText();
			String formatted = this.activity.getCalculator().formatAt(0);
			this.label.setText(MarkupTag.applyMarkup(formatted));
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		this.label = null;
	}
}

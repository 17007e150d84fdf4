/*
 * Base for display panels that respond to confirm, dismiss and long press. A long press collects
 * context actions from the subclass into an ordered map and, when any are found, shows them in the
 * activity's popup menu. dismiss detaches the panel, and every later call guarded by isAttached
 * then does nothing.
 */
package com.valralor.android.display;

import android.view.View;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.ConfirmListener;
import com.valralor.android.callback.KeypadListener;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ContextualPanel implements View.OnLongClickListener, ConfirmListener {

	protected KeypadListener host = null;
	protected CalculatorActivity activity = null;
	
	public ContextualPanel(KeypadListener host) {
		this.host = host;
		// The host must be non-null here, or this line throws.
		this.activity = this.host.getCalculator();
	}
	
	public boolean isAttached() {
		return this.host != null;
	}
	
	@Override
	public void dismiss() {
		this.host = null;
		this.activity = null;
	}
	
	@Override
	public void addContextActions(Map<String, ClickAction> actions, View button, int index) { }
	
	@Override
	public boolean onLongClick(View v) {
		// Long presses are ignored when the panel is detached or the activity can't take input.
		if (isAttached() && this.activity.canInput()) {
			Map actions = new LinkedHashMap();
			// Index 0 is always passed, so subclasses can't tell views apart by index.
			addContextActions(actions, v, 0);
			
			// Returning false when no actions were found lets the view handle the long press
			// itself.
			if (!actions.isEmpty()) {
				this.activity.showPopupMenu(actions, v, 0);
				return true;
			}
		}
		return false;
	}
}

/*
 * Base class for list dialogs that work with a DialogCallback host and the calculator engine.
 * Click handlers do nothing and createState returns null unless a subclass overrides them.
 * Subclasses override addContextItems to fill the long-press menu, and onItemLongClick shows that
 * menu through the activity only when at least one entry was added.
 */
package com.valralor.android.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.DialogCallback;
import com.valralor.calc.state.MutableSettings;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ItemListDialog extends CalcDialog implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	protected DialogCallback host = null;
	protected TextView titleView = null;
	protected MutableSettings engine = null;

	/**
	 * Constructor.
	 */
	public ItemListDialog(DialogCallback host) {
		// The host supplies the activity through getCalculator, and engine is then taken from that
		// activity's calculator.
		super(host.getCalculator());
		this.host = host;
		engine = activity.getCalculator();
	}

	public void addContextItems(Map<String, ClickAction> menuItems, View view, int position) {
    }

	public Object createState() {
		return null;
	}

	public abstract int getDialogType();

	@Override
	public void onClick(View view) {
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean handled = false;
		// LinkedHashMap keeps insertion order, which becomes the menu's row order.
		Map<String, ClickAction> menuItems = new LinkedHashMap<String, ClickAction>();
		addContextItems(menuItems, view, position);
		// When nothing was added, the long press is reported as not handled.
		if (!menuItems.isEmpty()) {
			activity.showPopupMenu(menuItems, view, position);
			handled = true;
		}
		return handled;
	}
}

/*
 * Dialog of type 2 that lists the physical constants. Tapping one sends a CONST command for it to
 * the engine and closes the dialog; a long press offers to copy that entry or the whole list. The
 * rows come from a static list shared by all instances. The list is rebuilt only when it is
 * missing or the engine's decimal separator has changed since the last build, so values always
 * show the current separator.
 */
package com.valralor.android.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valralor.android.action.CopyTextAction;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.DialogCallback;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;
import com.valralor.units.Constant;
import com.kxmanager.calc.R;

import java.util.ArrayList;
import java.util.Map;

public class ConstantsDialog extends ItemListDialog {
	/**
	 * Shared by every instance. decimalSeparator records the separator the list was last built
	 * with.
	 */
	static ArrayList<ConstantItem> constants = null;
	private static char decimalSeparator = '.';
	private ListAdapter adapter = null;
	private ListView listView = null;
	private String cachedText = null;

	/**
	 * Constructor.
	 */
	public ConstantsDialog(DialogCallback host) {
		super(host);
		this.adapter = new ConstantsAdapter(this);
		// The first character of the engine's separator string is taken as the decimal mark.
		char separator = engine.getSeparators().charAt(0);
		if (constants == null || (separator != decimalSeparator)) {
			constants = new ArrayList<>();
			for (Constant c : Constant.ALL) {
				// Constant values are stored with '.', so any other separator replaces it; for
				// example "1.5" becomes "1,5" when the separator is ','.
				String value = separator == '.' ? c.getValue() : c.getValue().replace('.', separator);
				ConstantItem item = new ConstantItem(MarkupTag.applyMarkup(c.getSymbol()), c.getName(),
						MarkupTag.applyMarkup(value + " " + c.getUnits()));
				constants.add(item);
			}
			decimalSeparator = separator;
		}
	}

	private String buildAllText() {
		// The text is built on the first request and reused for the life of this instance. Each
		// entry is followed by a dashed divider line.
		if (cachedText == null) {
			StringBuilder text = new StringBuilder();
			for (ConstantItem item : constants) {
				text.append(item.toString()).append("\n------------\n");
			}
			cachedText = text.toString();
		}
		return cachedText;
	}

	@Override
	public int getDialogType() {
		return 2;
	}

	@Override
	public void addContextItems(Map<String, ClickAction> menuItems, View view, int position) {
		ConstantItem item = (ConstantItem) adapter.getItem(position);
		// Both copy entries capture their text now, when the menu opens, not when the entry is
		// tapped.
		menuItems.put(activity.getString(R.string.contextual_action_copy), new CopyTextAction(item.toString()));
		menuItems.put(activity.getString(R.string.contextual_action_copyall), new CopyTextAction(buildAllText()));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.constants_cancel_button) {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.constants_dialog);

		titleView = (TextView) findViewById(R.id.constants_title);
		DisplayConfig.setTextSize(this.titleView, 13);

		listView = (ListView) findViewById(R.id.constants_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		Button button = (Button) findViewById(R.id.constants_cancel_button);
		DisplayConfig.setTextSize(button, 12);
		button.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes Constant.values(), so this relies on Constant.ALL listing the
		// constants in enum order.
		CalcCommand command = new CalcCommand(Operation.CONST, Constant.values()[position]);
		engine.accepts(command);
		cancel();
	}
}

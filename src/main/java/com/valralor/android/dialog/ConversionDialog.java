/*
 * Dialog of type 3 that converts the engine's value at index 0 between units. The constructor
 * fills items for the stage in the given DialogState: categories, then the chosen category's
 * units, then the engine's conversions for the chosen unit. onCreate sets the title and buttons to
 * match the stage. At the last stage, a tap sends the chosen token to the engine as CONVERT_UNIT,
 * and a long press offers copy or memory entries.
 */
package com.valralor.android.dialog;

import android.os.Bundle;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valralor.android.action.CopyTextAction;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.DialogCallback;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.command.Operation;
import com.valralor.units.Token;
import com.valralor.units.Unit;
import com.valralor.units.UnitCategory;
import com.kxmanager.calc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Three-stage picker: category, then source unit, then target unit. Each forward or back step
 * sends the new state through host.openDialog(3, ...) instead of refilling this dialog's list.
 */
public class ConversionDialog extends ItemListDialog {
	private UnitCategory category = null;
	private Unit unit = null;
	private ConversionStage stage = null;

	/**
	 * Holds the tokens from engine.getConversions and is filled only in the TO_UNIT stage.
	 */
	private List conversions = null;
	/**
	 * The formatted engine value at index 0, used in titles and copied text. show closes the
	 * dialog when this value is "Error".
	 */
	private String value = null;
	private ConversionAdapter adapter = null;
	private ListView listView = null;

	/**
	 * Package-visible so ConversionMemoryAction can read items. Each entry is a ConversionItem
	 * whose key is a UnitCategory, a Unit or a Token, depending on the stage.
	 */
	ArrayList items = new ArrayList();

	/**
	 * Constructor.
	 */
	public ConversionDialog(DialogCallback host, DialogState state) {
		super(host);
		adapter = new ConversionAdapter(this);

		// With no state, the dialog starts fresh at the category stage.
		if (state == null) {
			state = DialogState.ofCategory();
		}

		stage = state.type;
		// DialogState's unit field carries the category, and its item field carries the chosen
		// unit.
		category = state.unit;
		unit = state.item;
		value = engine.formatAt(0);

		if (stage == ConversionStage.CATEGORY) {
			for (UnitCategory item : UnitCategory.values()) {
				// Categories are numbered from 1 by ordinal, so the first enum constant is shown
				// as "1".
				ConversionItem entry = new ConversionItem(item, String.valueOf(item.ordinal() + 1), item.label);
				items.add(entry);
			}
		} else if (stage == ConversionStage.FROM_UNIT && category != null) {
			for (Unit unit : Unit.values()) {
				if (unit.getCategory() == category) {
					ConversionItem entry = new ConversionItem(unit, unit.getSymbol(), unit.getName());
					items.add(entry);
				}
			}
		} else if (stage == ConversionStage.TO_UNIT && unit != null) {
			conversions = engine.getConversions(unit);
			for (Object entry : conversions) {
				Token token = (Token) entry;
				// Each row names the target unit and shows the token's label on a second line.
				String description = token.upperBound.getName() + "\n" + token.label;
				ConversionItem item = new ConversionItem(token, token.upperBound.getSymbol(), description);
				items.add(item);
			}
		}
	}

	/**
	 * Unlike ConstantsDialog, this text is rebuilt on every call.
	 */
	private String buildAllText() {
		StringBuilder text = new StringBuilder();
		for (ConversionItem item : (ArrayList<ConversionItem>) items) {
			text.append(item.toString()).append("\n------------\n");
		}
		return text.toString();
	}

	@Override
	public int getDialogType() {
		return 3;
	}

	@Override
	public Object createState() {
		// The argument order (stage, category, unit) matches how the constructor reads the fields
		// back.
		return new DialogState(stage, category, unit);
	}

	@Override
	public void addContextItems(Map<String, ClickAction> menuItems, View view, int position) {
		// Long presses are listened for only in the TO_UNIT stage, so every key here is a Token
		// and unit is set.
		ConversionItem item = (ConversionItem) items.get(position);
		Token token = (Token) item.key;
		// Example: value "12", unit Inch, label "30.48" and target Centimeter give "12 Inch =
		// 30.48 Centimeter".
		Spanned text = MarkupTag.applyMarkup(value + " " + unit.getName() + " = " + token.label + " " + token.upperBound.getName());
		menuItems.put(activity.getString(R.string.contextual_action_copy), new CopyTextAction(text.toString()));
		menuItems.put(activity.getString(R.string.contextual_action_copyall), new CopyTextAction(buildAllText()));
		// The memory entry is offered only when the token's tag reports no error.
		if (!token.tag.isError()) {
			menuItems.put(activity.getString(R.string.contextual_action_to_memory), new ConversionMemoryAction(this));
		}
	}

	@Override
	public void onClick(View view) {
		// A null view comes from the back key through onKeyUp and is treated like the back button.
		// It steps back one stage by reopening through the host, or closes the dialog at the first
		// stage.
		if (view == null || view.getId() == R.id.conversion_back_button) {
			if (stage == ConversionStage.CATEGORY) {
				dismiss();
			} else if (stage == ConversionStage.FROM_UNIT) {
				stage = ConversionStage.CATEGORY;
				// Clearing the later choice keeps createState from carrying a stale selection into
				// the reopened dialog.
				category = null;
				host.openDialog(3, this.createState());
			} else if (stage == ConversionStage.TO_UNIT) {
				stage = ConversionStage.FROM_UNIT;
				unit = null;
				conversions = null;
				host.openDialog(3, this.createState());
			}
		} else {
			int id = view.getId();
			if (id == R.id.conversion_cancel_button) {
				dismiss();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversion_dialog);

		titleView = (TextView) findViewById(R.id.conversion_title);
		DisplayConfig.setTextSize(this.titleView, 13);

		if (stage == ConversionStage.CATEGORY) {
			titleView.setText(MarkupTag.applyMarkup("兑换 " + value));
		} else if (stage == ConversionStage.FROM_UNIT) {
			titleView.setText(MarkupTag.applyMarkup(value + " 从"));
		} else if (stage == ConversionStage.TO_UNIT) {
			titleView.setText(MarkupTag.applyMarkup(value + " " + unit.getSymbol() + " ="));
		}

		listView = (ListView) findViewById(R.id.conversion_list);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		if (stage == ConversionStage.TO_UNIT) {
			listView.setOnItemLongClickListener(this);
		}

		Button button = (Button) findViewById(R.id.conversion_back_button);
		DisplayConfig.setTextSize(button, 12);
		button.setOnClickListener(this);

		button = (Button) findViewById(R.id.conversion_cancel_button);
		DisplayConfig.setTextSize(button, 12);
		// The first stage has no cancel button, so the back button alone closes it.
		if (stage == ConversionStage.CATEGORY) {
			button.setVisibility(View.GONE);
		} else {
			button.setOnClickListener(this);
		}

		// This checks and scrolls to the row whose target is the source unit itself.
		if (stage == ConversionStage.TO_UNIT) {
			for (int i = 0; i < items.size(); i++) {
				ConversionItem item = (ConversionItem) items.get(i);
				if (((Token) item.key).upperBound == unit) {
					listView.setItemChecked(i, true);
					listView.setSelection(i);
					break;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ConversionItem item = (ConversionItem) items.get(position);
		if (stage == ConversionStage.CATEGORY) {
			category = (UnitCategory) item.key;
			stage = ConversionStage.FROM_UNIT;
			host.openDialog(3, this.createState());
		} else if (stage == ConversionStage.FROM_UNIT) {
			unit = (Unit) item.key;
			stage = ConversionStage.TO_UNIT;
			host.openDialog(3, this.createState());
		} else if (stage == ConversionStage.TO_UNIT) {
			Token newToken = (Token) item.key;
			// Choosing the source unit itself does nothing and leaves the dialog open. Otherwise
			// the token is tagged CONVERT_UNIT before the engine accepts it.
			if (newToken.upperBound != this.unit) {
				newToken.setValue(Operation.CONVERT_UNIT);
				engine.accepts(newToken);
				cancel();
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed and routed to onClick(null), so it steps back one stage instead
		// of closing the whole dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClick(null);
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	@Override
	public void show() {
		super.show();
		// This check runs after super.show, so a null stage or an error value closes the dialog
		// right after it appears.
		if (stage == null || value.equals("Error")) {
			dismiss();
		}
	}
}

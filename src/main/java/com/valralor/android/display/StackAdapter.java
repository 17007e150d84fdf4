/*
 * List adapter for the stack dialog that gives every slot of the stack capacity a row, deepest
 * entry first and index 0 in the last row. reverseIndex maps row positions to stack indices.
 * Formatted entries are cached per stack index, and only notifyDataSetChanged clears the cache, so
 * it must be called after the stack changes. Rows are recycled through a view tag holding the
 * label and value views, and long-press actions are built per row.
 */
package com.valralor.android.display;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.action.CopyTextAction;
import com.valralor.android.action.MemoryStackAction;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.Refreshable;
import com.valralor.android.callback.StackDialogListener;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.android.util.TextViewPair;
import com.valralor.core.CalculatorCore;
import com.valralor.calc.state.MutableSettings;
import com.kxmanager.calc.R;

import java.util.Map;

public class StackAdapter extends BaseAdapter implements Refreshable {

	private LayoutInflater inflater = null;
	private CalculatorActivity activity = null;
	MutableSettings calculator = null;
	StackDialogListener listener = null;
	private SparseArray<CharSequence> cache = new SparseArray<CharSequence>();
	/**
	 * The constructor overwrites this with its argument. It is only used to size value text when a
	 * row is inflated.
	 */
	private int orientation = DisplayConfig.getOrientation();

	public StackAdapter(CalculatorActivity activity, StackDialogListener listener, int orientation) {
		this.activity = activity;
		this.listener = listener;
		this.orientation = orientation;
		this.calculator = this.activity.getCalculator();
		this.inflater = this.activity.getLayoutInflater();
	}

	private String formatItem(int position) {
		return CalculatorCore.stackLabel(this.reverseIndex(position));
	}

	// List rows run from the deepest stack entry down to the top one
	public int reverseIndex(int position) {
		// With capacity 4, position 0 maps to index 3 and position 3 to index 0. The mapping is
		// its own inverse.
		return getCount() - (position + 1);
	}

	public String joinEntries() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < this.calculator.getStackSize(); i++) {
			// Each entry is inserted at the front, so two entries give entry 1, newline, entry 0,
			// newline: deepest first, top last, with a trailing newline.
			builder.insert(0, "\n").insert(0, getEntryText(i).toString());
		}
		return builder.toString();
	}

	public CharSequence getEntryText(int i) {
		CharSequence formatted = cache.get(i);
		if (formatted == null) {
			String expression = this.calculator.formatAt(i);
			// Null becomes a single space. Only index 0 is dimmed while overwriting, never the
			// literal "Error". The cached value already carries markup.
			expression = expression == null ? " " : i == 0 && this.calculator.isOverwriting() && !expression.equals("Error") ? "<dim>" + expression + "</dim>" : expression;
			formatted = MarkupTag.applyMarkup(expression);
			// Cached by stack index, not by row position, so the dimming of index 0 stays until
			// the cache is cleared.
			cache.put(i, formatted);
		}
		return formatted;
	}

	@Override
	public void addContextActions(Map<String, ClickAction> actions, View view, int position) {
		// Remove and copy-all appear only with more than one entry. Copy is always added, and the
		// memory stack action gets the row's stack index.
		if (this.calculator.getStackSize() > 1) {
			actions.put(this.activity.getString(R.string.contextual_action_remove), new StackItemRemover(this));
		}
		actions.put(this.activity.getString(R.string.contextual_action_copy), new CopyTextAction(this.getItem(position).toString()));
		if (this.calculator.getStackSize() > 1) {
			actions.put(this.activity.getString(R.string.contextual_action_copyall), new CopyTextAction(this.joinEntries()));
		}
		MemoryStackAction.addStackAction(actions, this.activity, Integer.valueOf(this.reverseIndex(position)));
	}

	@Override
	public int getCount() {
		// Counts capacity rather than current size, so empty slots also get rows and show the
		// placeholder space.
		return this.calculator.getStackCapacity();
	}

	@Override
	public Object getItem(int position) {
		return this.getEntryText(this.reverseIndex(position));
	}

	@Override
	public long getItemId(int position) {
		// Ids are stack indices, not row positions.
		return this.reverseIndex(position);
	}

	@Override
	public View getView(int position, View reusableView, ViewGroup parent) {
		TextViewPair views;
		if (reusableView == null) {
			views = new TextViewPair();
			reusableView = this.inflater.inflate(R.layout.stack_dialog_list_item, parent, false);
			reusableView.setTag(views);
			views.first = (TextView) reusableView.findViewById(R.id.stackListPosition);
			views.second = (TextView) reusableView.findViewById(R.id.stackListNumber);
			views.first.setIncludeFontPadding(false);
			views.second.setIncludeFontPadding(false);
			DisplayConfig.setTextSize(views.first, 14);
			// Sizes and padding are set only when a row is inflated. Recycled rows keep them.
			DisplayConfig.setTextSizeForClass(views.second, 2, orientation);
		} else {
			views = (TextViewPair) reusableView.getTag();
		}
		views.first.setText(this.formatItem(position));
		views.second.setText((CharSequence) this.getItem(position));
		// Programmer mode keeps each value on one line.
		views.second.setSingleLine(this.calculator.isProgrammerMode());

		return reusableView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Clears the cache before the list rebinds, so getView formats fresh text.
		cache.clear();
		super.notifyDataSetChanged();
	}
}

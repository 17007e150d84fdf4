/*
 * Adapter for the history list. Each row shows a formatted history entry. While options allow it,
 * one more row after the history shows the current expression and value. Built entries are cached
 * by position, and notifyDataSetChanged clears the cache so rows are rebuilt from the model. The
 * long-press actions depend on whether the pressed index is a history row or the live row.
 */
package com.valralor.android.display;

import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.action.CopyTextAction;
import com.valralor.android.action.MemoryHistoryAction;
import com.valralor.android.action.MemoryStackAction;
import com.valralor.android.callback.BackHandler;
import com.valralor.android.callback.Refreshable;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.android.util.TextViewHolder;
import com.valralor.calc.state.MutableSettings;
import com.valralor.core.memory.DisplayEntry;
import com.kxmanager.calc.R;

import java.util.Map;

/**
 * List adapter over the model's history entries. When options.hasHistory() is true it adds one
 * extra row at index getHistorySize() for the live entry.
 */
public class HistoryAdapter extends BaseAdapter implements Refreshable {
	
	private LayoutInflater inflater = null;
	private CalculatorActivity host = null;
	private MutableSettings model = null;
	private BackHandler options = null;
	/**
	 * Maps position to FormattedEntry. It is cleared only in notifyDataSetChanged, so it goes
	 * stale if the model changes without that call.
	 */
	private SparseArray itemCache = new SparseArray();
	/**
	 * This default is always replaced by the constructor argument.
	 */
	private int orientation = DisplayConfig.getOrientation();
	
	public HistoryAdapter(CalculatorActivity host, int orientation, BackHandler options) {
		this.host = host;
		this.orientation = orientation;
		this.options = options;
		this.model = this.host.getCalculator();
		this.inflater = this.host.getLayoutInflater();
	}
	
	/**
	 * Covers history rows only, never the live row.
	 */
	private String buildHistoryText() {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < this.model.getHistorySize(); i++) {
			sb.append(getItem(i).toString()).append("\n------------\n");
		}
		
		return sb.toString();
	}

	@Override
	public void addContextActions(Map actions, View button, int index) {
		// Indexes below getHistorySize() are history rows, and any other index is the live row.
		if (index < this.model.getHistorySize()) {
			actions.put(this.host.getString(R.string.contextual_action_copy), new CopyTextAction(getItem(index).toString()));
		} else {
			// When the expression is incomplete the live row copies the expression, otherwise the
			// formatted current value.
			String expression = MarkupTag.applyMarkup(this.model.isIncomplete() ? this.model.getExpression() : this.model.formatAt(0)).toString();
			actions.put(this.host.getString(R.string.contextual_action_copy), new CopyTextAction(expression));
		}
		
		// Copy-all is offered only when there are at least two history entries.
		if (this.model.getHistorySize() > 1) {
			actions.put(this.host.getString(R.string.contextual_action_copyall), new CopyTextAction(buildHistoryText()));
		}
		
		if (index < this.model.getHistorySize()) {
			FormattedEntry entry = (FormattedEntry)getItem(index);
			actions.put(this.host.getString(R.string.contextual_action_copy_result), new CopyTextAction(entry.result.toString()));
			actions.put(this.host.getString(R.string.contextual_action_result_to_memory), new MemoryHistoryAction(this.host, index));
		} else {
			// The live row gets the stack action for index 0 instead of a memory action.
			MemoryStackAction.addStackAction(actions, this.host, Integer.valueOf(0));
		}
	}
	
	@Override
	public int getCount() {
		// The extra live row exists only while hasHistory() is true, and getItem uses the same
		// test.
		return this.options.hasHistory() ? this.model.getHistorySize() + 1 : this.model.getHistorySize();
	}

	@Override
	public Object getItem(int position) {
		// A cached entry is returned as it is, even if the model has changed since it was built.
		FormattedEntry entry = (FormattedEntry)itemCache.get(position);
		
		if (entry == null) {
			// The live row shows the word-size symbol only in programmer mode, the expression only
			// while incomplete, and the value dimmed while overwriting unless it is "Error".
			if (position == this.model.getHistorySize() && this.options.hasHistory()) {
				// Outside programmer mode the key is null, so no symbol is set.
				String key = this.model.isProgrammerMode() ? this.model.getIntegerWidth().getSymbol() : null;
				// A single space keeps the expression line when there is no expression.
				String expression = this.model.isIncomplete() ? this.model.getExpression() : " ";
				String result = this.model.formatAt(0);
				
				if (this.model.isOverwriting() && !result.equals("Error")) {
					result = "<dim>" + result + "</dim>";
				}
				
				entry = new FormattedEntry(new DisplayEntry(key, expression, result, null));
			} else {
				// Every other position is treated as a history index.
				entry = new FormattedEntry(this.model.getHistoryItem(position));
			}
			
			itemCache.put(position, entry);
		}
		
		return entry;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entry is fetched before the view check, so the cache fills for each visible row.
		FormattedEntry entry = (FormattedEntry)getItem(position);
		TextViewHolder views = null;
		
		// New views get their holder and text sizes once, and recycled views reuse them.
		if (convertView == null) {
			views = new TextViewHolder();
			convertView = this.inflater.inflate(R.layout.history_dialog_list_item, parent, false);
			convertView.setTag(views);
			views.view = (TextView)convertView.findViewById(R.id.history_symbol);
			views.calculation = (TextView)convertView.findViewById(R.id.history_calculation);
			views.result = (TextView)convertView.findViewById(R.id.history_result);
			views.view.setIncludeFontPadding(false);
			views.calculation.setIncludeFontPadding(false);
			views.result.setIncludeFontPadding(false);
			
			DisplayConfig.setTextSizeScaled(views.view, 14, 0.75f);
			DisplayConfig.setScaledTextSizeForClass(views.calculation, 17, this.orientation, 0.80f);
			DisplayConfig.setTextSizeForClass(views.result, 17, this.orientation);
		} else {
			views = (TextViewHolder)convertView.getTag();
		}
		
		// The symbol column is hidden in scientific mode and shown otherwise.
		if (this.model.isScientificMode()) {
			views.view.setVisibility(View.GONE);
		} else {
			views.view.setVisibility(View.VISIBLE);
			views.view.setText(entry.label);
			
			ColorStateList previousEntryColor = views.view.getTextColors();
			// A history row the model reports as not compatible is drawn at alpha 96 of 255, and
			// the live row and compatible rows at full alpha. The alpha is reset each time because
			// views are recycled.
			ColorStateList displayColor = position < this.model.getHistorySize() && !this.model.isHistoryItemCompatible(position) ? 
			        previousEntryColor.withAlpha(96) : previousEntryColor.withAlpha(255);
			views.view.setTextColor(displayColor);
		}
		
		views.calculation.setText(entry.expression);
		views.result.setText(entry.result);
		
        return convertView;
    }
	
	@Override
	public void notifyDataSetChanged() {
		// The cache is cleared before the base call, so the redraw this triggers rebuilds every
		// entry.
		itemCache.clear();
		super.notifyDataSetChanged();
	}
}

/*
 * One-line display fragment. It shows either the newest history entry, when the model is dirty, or
 * the live symbol, expression and value. confirm refreshes the views from the model, onResume
 * calls it, and the host reaches it through the pager. A long press merges this fragment's actions
 * with the host's into one popup.
 */
package com.valralor.android.display;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.action.CopyTextAction;
import com.valralor.android.action.MemoryHistoryAction;
import com.valralor.android.action.MemoryStackAction;
import com.valralor.android.callback.ConfirmListener;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.android.util.TextViewHolder;
import com.valralor.calc.state.MutableSettings;
import com.kxmanager.calc.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class HistoryFragment extends Fragment implements View.OnLongClickListener, ConfirmListener {
	
	private CalculatorActivity host = null;
	/**
	 * Filled in onCreateView, so confirm must not run before the view exists.
	 */
	private TextViewHolder views = new TextViewHolder();
	
	/**
	 * Index getHistorySize() - 1 is the newest history entry; this is called only when the model is
	 * dirty.
	 */
	private FormattedEntry buildLastResult() {
		MutableSettings model = host.getCalculator();
		// With an empty history this index would be -1, and dirty is relied on to mean at least
		// one entry.
		return new FormattedEntry(model.getHistoryItem(model.getHistorySize() - 1));
	}
	
	public void hideViews() {
		// Only the symbol and calculation lines hide, and the result stays visible.
		this.views.view.setVisibility(View.GONE);
		this.views.calculation.setVisibility(View.GONE);
	}
	
	public void showViews() {
		this.views.view.setVisibility(View.VISIBLE);
		this.views.calculation.setVisibility(View.VISIBLE);
	}
	
	public boolean hasHost() {
		return this.host != null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
		View view = inflater.inflate(R.layout.expression_display, parent, false);
		view.setHapticFeedbackEnabled(false);
		view.setOnLongClickListener(this);
		this.views.view = (TextView)view.findViewById(R.id.history_symbol);
		this.views.calculation = (TextView)view.findViewById(R.id.history_calculation);
		this.views.result = (TextView)view.findViewById(R.id.history_result);
		this.views.view.setIncludeFontPadding(false);
		this.views.calculation.setIncludeFontPadding(false);
		this.views.result.setIncludeFontPadding(false);
		DisplayConfig.setTextSizeScaled(this.views.view, 14, 0.85f);
		DisplayConfig.setTextSizeScaled(this.views.calculation, 3, 0.85f);
		DisplayConfig.setTextSize(this.views.result, 3);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is set here, and every method that needs it checks hasHost first.
		this.host = (CalculatorActivity)activity;
	}
	
	@Override
	public void addContextActions(Map actions, View button, int index) {
		if (!hasHost()) return;
		MutableSettings model = host.getCalculator();

		if (model.isDirty()) {
			FormattedEntry entry = buildLastResult();
			actions.put(host.getString(R.string.contextual_action_copy), new CopyTextAction(entry.toString()));
			// Copies the result text the last confirm put on screen, not a new format of it.
			actions.put(host.getString(R.string.contextual_action_copy_result), new CopyTextAction(this.views.result.getText().toString()));
			actions.put(host.getString(R.string.contextual_action_result_to_memory), new MemoryHistoryAction(host, model.getHistorySize() - 1));
		} else {
			// Same copy rule as the live history row: the expression while incomplete, otherwise
			// the value.
			String expression = MarkupTag.applyMarkup(model.isIncomplete() ? model.getExpression() : model.formatAt(0)).toString();
			actions.put(host.getString(R.string.contextual_action_copy), new CopyTextAction(expression));
			MemoryStackAction.addStackAction(actions, host, Integer.valueOf(0));
		}
	}

	@Override
	public void confirm() {
		if (!hasHost()) return;
		
		FormattedEntry entry = null;
		
		// While the bit panel is shown, the symbol and calculation lines make room for it.
		if (host.isBitPanelShown()) {
			hideViews();
		} else {
			showViews();
		}
		
		MutableSettings model = host.getCalculator();
		// This runs after show/hide, so scientific mode hides the symbol even when the views are
		// shown; hidden views stay hidden.
		this.views.view.setVisibility(model.isScientificMode() || host.isBitPanelShown() ? View.GONE : View.VISIBLE);
		
		if (model.isDirty()) {
			entry = buildLastResult();
			this.views.view.setText(entry.label);
			this.views.calculation.setText(entry.expression);
			this.views.result.setText(entry.result);
		} else {
			// The word-size symbol is set even outside programmer mode, because the visibility
			// line above decides whether it is seen.
			this.views.view.setText(model.getIntegerWidth().getSymbol());
			this.views.calculation.setText(model.isIncomplete() ? MarkupTag.applyMarkup(model.getExpression()) : " ");
			String  text = model.formatAt(0);
						
			// A value being overwritten is dimmed, but the "Error" text is never wrapped.
			if (model.isOverwriting() && !text.equals("Error")) {
				text = "<dim>" + text + "</dim>";
			}
			
			this.views.result.setText(MarkupTag.applyMarkup(text));
		}
		
		// Clearing selection stops any marquee the calculation line may have started.
		this.views.calculation.setSelected(false);
	}
	
	@Override
	public void dismiss() {
		// After this, hasHost is false, so confirm and the action methods return before touching
		// views.
		this.host = null;
		this.views = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the display each time the fragment comes back on screen.
		confirm();
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (hasHost() && host.canInput()) {
			Map actions = new LinkedHashMap();
			addContextActions(actions, v, 0);
			// The fragment's actions go first, and a host action with the same label replaces the
			// value but keeps the first position.
			host.addContextActions(actions, v, 0);
			if (!actions.isEmpty()) {
				host.showPopupMenu(actions, v, 0);
				return true;
			}
		}
		return false;
	}
}

/*
 * Shows the calculator's history in a list, turns taps into recall commands and turns long presses
 * into popup menus. The activity comes from onAttach and the adapter from onResume, and dismiss
 * drops both, so isReady guards every handler. A tap sends a history command with the row
 * position, then refreshes the keypad. A long press gathers actions from the adapter, and for the
 * last row also from the activity, and opens a popup only if at least one action was gathered.
 */
package com.valralor.android.display;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.BackHandler;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.ConfirmListener;
import com.valralor.android.util.DisplayConfig;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;
import com.valralor.calc.state.MutableSettings;
import com.kxmanager.calc.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fragment for the history list. It takes clicks and long clicks from its own list and also serves
 * as a confirm and back listener.
 */
public class HistoryListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ConfirmListener, BackHandler {

	private HistoryAdapter adapter = null;
	private ListView listView = null;
	private CalculatorActivity activity = null;

	/**
	 * The activity exists only from onAttach until dismiss, the adapter only after onResume() has
	 * run. Every handler checks both.
	 */
	public boolean isReady() {
		return activity != null && adapter != null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with attachToRoot false so it can be returned as the fragment's
		// view. The fragment listens for both kinds of click on it.
		listView = (ListView) inflater.inflate(R.layout.calc_screen_listview, container, false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		return listView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a CalculatorActivity.
		this.activity = (CalculatorActivity) activity;
	}

	@Override
	public void addContextActions(Map<String, ClickAction> actions, View view, int position) {
		// The history list adds no context actions of its own here.
	}

	@Override
	public void confirm() {
		// Before onResume has built an adapter, this does nothing.
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	@Override
	public void dismiss() {
		// Clearing all three makes isReady false, so later clicks do nothing until onAttach and
		// onResume set the fields again.
		activity = null;
		listView = null;
		adapter = null;
	}

	@Override
	public boolean hasHistory() {
		// Returns true only when ready and the calculator is not dirty.
		return isReady() && !activity.getCalculator().isDirty();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Needs the activity from onAttach and the list from onCreateView, so both must have run
		// before onResume().
		adapter = new HistoryAdapter(activity, DisplayConfig.getOrientation(), this);
		// Each resume builds a new adapter that replaces the one set on the previous resume.
		listView.setAdapter(adapter);
	}

	// Recalls the clicked history entry
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (isReady()) {
			MutableSettings calculator = activity.getCalculator();
			// Positions at or beyond getHistorySize() are ignored and execute no command.
			if (position < calculator.getHistorySize()) {
				// The row position is used as the history index, so with 3 entries a tap on
				// position 0, 1 or 2 recalls that entry.
				calculator.accepts(new CalcCommand(Operation.历史, Integer.valueOf(position)));
				// The refresh comes after the command so the keypad shows the calculator state the
				// command produced.
				activity.refreshKeypad();
			}
		}
	}

	// Shows the context actions for the long-clicked entry
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (isReady() && activity.canInput()) {
			// LinkedHashMap keeps insertion order, so the adapter's actions come before the
			// activity's; with 5 rows, only position 4 also gets the activity's actions.
			Map<String, ClickAction> actions = new LinkedHashMap<String, ClickAction>();
			adapter.addContextActions(actions, view, position);
			// For the last row the activity gets the collected actions before the popup decision.
			// The popup opens only if the map is still non-empty.
			if (position == adapter.getCount() - 1) activity.addContextActions(actions, view, position);
			if (!actions.isEmpty()) {
				activity.showPopupMenu(actions, view, position);
				// Returning true consumes the long press, so the list does not also deliver a
				// click for it.
				return true;
			}
		}
		// Returning false leaves the long press unhandled by this listener.
		return false;
	}
}

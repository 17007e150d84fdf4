/*
 * Fragment showing the X and Y stack entries, stack indices 0 and 1, as rows of styled text. The
 * activity is set in onAttach and cleared, with the views, in dismiss, and every handler checks
 * hasActivity first. confirm runs on each resume and on each refresh: it hides Y while the bit
 * panel is shown and dims X while overwriting. A tap sends a command carrying the entry's index. A
 * long-press opens a popup built from this fragment's actions and, for X, the activity's.
 */
package com.valralor.android.display;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.action.CopyTextAction;
import com.valralor.android.action.MemoryStackAction;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.ConfirmListener;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;
import com.valralor.calc.state.MutableSettings;
import com.kxmanager.calc.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class StackDisplayFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, ConfirmListener {

	private TextView xPosition = null;
	private TextView yPosition = null;
	private TextView xEntry = null;
	private TextView yEntry = null;
	CalculatorActivity activity = null;

	// Stack index shown by the view: 1 for Y, 0 for X
	private int indexOf(View view) {
		// Any view other than the Y entry, including X, maps to index 0.
		return view.getId() == R.id.y_stack_entry ? 1 : 0;
	}

	public void hideY() {
		yPosition.setVisibility(View.GONE);
		yEntry.setVisibility(View.GONE);
	}

	public void showY() {
		yPosition.setVisibility(View.VISIBLE);
		yEntry.setVisibility(View.VISIBLE);
	}

	public boolean hasActivity() {
		return activity != null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.stack_display, container, false);
		this.xPosition = (TextView) rootView.findViewById(R.id.x_stack_position);
		this.yPosition = (TextView) rootView.findViewById(R.id.y_stack_position);
		this.xEntry = (TextView) rootView.findViewById(R.id.x_stack_entry);
		this.yEntry = (TextView) rootView.findViewById(R.id.y_stack_entry);
		// The position labels are fixed here. confirm fills the entry views later.
		this.xPosition.setText("X");
		this.yPosition.setText("Y");
		this.xEntry.setOnClickListener(this);
		this.yEntry.setOnClickListener(this);
		this.xEntry.setHapticFeedbackEnabled(false);
		this.yEntry.setHapticFeedbackEnabled(false);
		this.xEntry.setOnLongClickListener(this);
		this.yEntry.setOnLongClickListener(this);
		this.xPosition.setIncludeFontPadding(false);
		this.yPosition.setIncludeFontPadding(false);
		this.xEntry.setIncludeFontPadding(false);
		this.yEntry.setIncludeFontPadding(false);
		// Position labels are 0.75 times text size class 3, and entries use class 3.
		DisplayConfig.setTextSizeScaled(this.xPosition, 3, 0.75f);
		DisplayConfig.setTextSizeScaled(this.yPosition, 3, 0.75f);
		DisplayConfig.setTextSize(this.xEntry, 3);
		DisplayConfig.setTextSize(this.yEntry, 3);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CalculatorActivity) activity;
	}

	@Override
	public void addContextActions(Map<String, ClickAction> actions, View view, int displayId) {
		if (hasActivity()) {
			if (this.activity.getCalculator().getStackSize() > 1) {
				// Removal is offered only when the stack holds more than one entry.
				actions.put(this.activity.getString(R.string.contextual_action_remove), new RemoveAction(this));
			}
			// Copies the pressed entry's visible text.
			actions.put(this.activity.getString(R.string.contextual_action_copy), new CopyTextAction(((TextView) view).getText().toString()));
			MemoryStackAction.addStackAction(actions, this.activity, Integer.valueOf(indexOf(view)));
		}
	}

	@Override
	public void confirm() {
		if (hasActivity()) {
			// The Y row is hidden whenever isBitPanelShown is true.
			if (this.activity.isBitPanelShown()) {
				hideY();
			} else {
				showY();
			}
			MutableSettings settings = this.activity.getCalculator();
			String xi = settings.formatAt(0);
			// While overwriting, X is dimmed, except for the literal text "Error".
			if (settings.isOverwriting() && !xi.equals("Error")) xi = "<dim>" + xi + "</dim>";
			this.xEntry.setText(MarkupTag.applyMarkup(xi));
			String yi = settings.formatAt(1);
			// A missing Y value shows as empty text, so null never reaches applyMarkup.
			this.yEntry.setText(yi == null ? "" : MarkupTag.applyMarkup(yi));
		}
	}

	@Override
	public void dismiss() {
		// Clearing activity makes confirm and the click handlers return early. The views are
		// released too.
		this.activity = null;
		this.xPosition = null;
		this.yPosition = null;
		this.xEntry = null;
		this.yEntry = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume, so values changed while paused are shown.
		confirm();
	}

	@Override
	public void onClick(View view) {
		if (hasActivity()) {
			int address = indexOf(view);
			// Taps on an index at or beyond the current stack size are ignored. Otherwise the
			// command goes to the calculator and the keypad is refreshed.
			if (address < this.activity.getCalculator().getStackSize()) {
				CalcCommand command = new CalcCommand(Operation.复制, address);
				this.activity.getCalculator().accepts(command);
				this.activity.refreshKeypad();
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false when no menu is shown leaves the long-press unconsumed.
		if (hasActivity() && this.activity.canInput()) {
			int address = indexOf(v);
			if (address < this.activity.getCalculator().getStackSize()) {
				// LinkedHashMap keeps insertion order, so this fragment's actions appear before
				// the activity's.
				Map<String, ClickAction> actions = new LinkedHashMap<String, ClickAction>();
				this.addContextActions(actions, v, address);
				// Only the X entry also gets the activity's actions.
				if (address == 0) this.activity.addContextActions(actions, v, address);
				if (!actions.isEmpty()) {
					this.activity.showPopupMenu(actions, v, address);
					return true;
				}
			}
		}
		return false;
	}
}

/*
 * Shows the top stack value as a column of radix rows, or as one enlarged value in scientific
 * mode. The constructor collects label and entry pairs from the tagged children, bottom-up, and
 * gathers the spacers. confirm chooses between showTopOnly and showAll and fills the rows from the
 * calculator settings. A long-press builds copy actions and a memory stack action for index 0, and
 * may also take the host's paste action. dismiss empties both lists.
 */
package com.valralor.android.display;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valralor.android.action.CopyTextAction;
import com.valralor.android.action.MemoryStackAction;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.KeypadListener;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.android.util.TextViewPair;
import com.valralor.command.Radix;
import com.valralor.calc.state.MutableSettings;
import com.kxmanager.calc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RadixStackDisplay extends ContextualPanel {

	private List<TextViewPair> labels = new ArrayList<TextViewPair>();
	private List<View> spacers = new ArrayList<View>();

	public RadixStackDisplay(LinearLayout layout, String stackEntryIdentifier, KeypadListener displayManager) {
		super(displayManager);
		// Children are walked from the bottom, so index 0 is the lowest entry
		for (int i = layout.getChildCount() - 1; i >= 0; i--) {
			// Only children whose tag equals the identifier become rows. Of the other children,
			// only those with the spacer id are kept. Text size, padding and the long-press
			// listener are set once here.
			if (layout.getChildAt(i).getTag() != null && layout.getChildAt(i).getTag().equals(stackEntryIdentifier)) {
				TextView label = (TextView) layout.getChildAt(i).findViewById(R.id.stack_label);
				TextView entry = (TextView) layout.getChildAt(i).findViewById(R.id.stack_entry);
				labels.add(new TextViewPair(label, entry));
				DisplayConfig.setTextSizeScaled(label, 3, 0.5f);
				DisplayConfig.setTextSize(entry, 3);
				label.setIncludeFontPadding(false);
				entry.setIncludeFontPadding(false);
				label.setHapticFeedbackEnabled(false);
				entry.setHapticFeedbackEnabled(false);
				entry.setOnLongClickListener(this);
			} else if (layout.getChildAt(i).getId() == R.id.stack_spacer) spacers.add(layout.getChildAt(i));
		}
		// Needs at least three tagged rows. Index 2, the topmost, is tagged hexadecimal, 1 decimal
		// and 0 octal. addContextActions compares these tags with the current format.
		labels.get(2).second.setTag(Radix.HEXADECIMAL);
		labels.get(1).second.setTag(Radix.DECIMAL);
		labels.get(0).second.setTag(Radix.OCTAL);
	}

	private String getEntry(int index) {
		return labels.get(index).second.getText().toString();
	}

	private void setTopPadding(TextView entry, int topPadding) {
		entry.setPadding(entry.getPaddingLeft(), topPadding, entry.getPaddingRight(), entry.getPaddingBottom());
	}

	private String getLabel(int index) {
		return labels.get(index).first.getText().toString();
	}

	private String buildCopyText() {
		// Rows are written top to bottom, index 2 down to 0. Each row is its label, a colon and
		// its value, followed by a dashed separator line.
		String copy = getLabel(2) + ": " + getEntry(2) + "\n------------" + "\n" + getLabel(1) + ": " + getEntry(1) + "\n------------" + "\n" + getLabel(0) + ": "
				+ getEntry(0) + "\n------------" + "\n";
		BitGroupPanel groups = (BitGroupPanel) this.host.getDisplay(2);
		// The binary line is added only when the bit panel is registered in slot 2.
		return groups != null ? copy + "BIN: " + groups.getBinaryCopyText() : copy;
	}

	public void showTopOnly() {
		for (int i = 1; i < labels.size(); i++)
		{
			labels.get(i).first.setVisibility(View.GONE);
			labels.get(i).second.setVisibility(View.GONE);
		}
		// Row 0 keeps its value but hides its label. It is scaled to 1.35 times text size class 3,
		// with a top padding of 7 density-scaled units.
		labels.get(0).first.setVisibility(View.GONE);
		DisplayConfig.setTextSizeScaled(labels.get(0).second, 3, 1.35f);
		setTopPadding(labels.get(0).second, (int) DisplayConfig.scaleDensity(7.0f));
		for (View spacer : spacers)
		{
			spacer.setVisibility(View.GONE);
		}
	}

	@Override
	public void addContextActions(Map<String, ClickAction> actions, View view, int position) {
		if (isAttached()) {
			if (this.activity.isScientificMode()) {
				actions.put(this.activity.getString(R.string.contextual_action_copy), new CopyTextAction(labels.get(0).second.getText().toString()));
				MemoryStackAction.addStackAction(actions, this.activity, Integer.valueOf(0));
				host.addContextActions(actions, view, position);
			} else {
				actions.put(this.activity.getString(R.string.contextual_action_copyall), new CopyTextAction(buildCopyText()));
				actions.put(this.activity.getString(R.string.contextual_action_copy_hex), new CopyTextAction(getEntry(2)));
				actions.put(this.activity.getString(R.string.contextual_action_copy_dec), new CopyTextAction(getEntry(1)));
				actions.put(this.activity.getString(R.string.contextual_action_copy_oct), new CopyTextAction(getEntry(0)));
				MemoryStackAction.addStackAction(actions, this.activity, Integer.valueOf(0));
				MutableSettings settings = this.activity.getCalculator();
				// The host's paste action is offered only on the row whose tag equals the current
				// format.
				if (settings.getFormat().equals(view.getTag())) host.addContextActions(actions, view, position);
			}
		}
	}

	public void showAll() {
		for (int i = 1; i < labels.size(); i++)
		{
			labels.get(i).first.setVisibility(View.VISIBLE);
			labels.get(i).second.setVisibility(View.VISIBLE);
		}
		labels.get(0).first.setVisibility(View.VISIBLE);
		// Restores class 3 size and zero top padding, undoing showTopOnly.
		DisplayConfig.setTextSize(labels.get(0).second, 3);
		setTopPadding(labels.get(0).second, 0);
		for (View spacer : spacers)
			spacer.setVisibility(View.VISIBLE);
	}

	@Override
	public void confirm() {
		if (isAttached()) {
			MutableSettings settings = this.activity.getCalculator();
			// Scientific mode shows only index 0, from formatAt. Otherwise every row shows stack
			// value 0 in its own radix.
			if (settings.isScientificMode()) {
				showTopOnly();
				labels.get(0).second.setText(MarkupTag.applyMarkup(settings.formatAt(0)), TextView.BufferType.NORMAL);
				labels.get(0).first.setText("");
				labels.get(0).first.setSelected(false);
			} else {
				showAll();
				boolean isExpression = this.activity.isGroupingEnabled();
				for (int i = 0; i < labels.size(); i++) {
					// Row i uses the radix at position i + 1 of Radix.values(). Its label is
					// marked selected when that radix is the current format, and whether grouping
					// is enabled is passed to format.
					Radix radix = Radix.values()[i + 1];
					labels.get(i).second.setText(settings.format(0, radix, isExpression), TextView.BufferType.SPANNABLE);
					labels.get(i).first.setText(radix.getLabel());
					labels.get(i).first.setSelected(radix == settings.getFormat());
				}
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		labels.clear();
		spacers.clear();
	}
}

/*
 * Shows the calculator's binary value as groups of four bits on up to sixteen buttons, split over
 * two rows. On confirm it rebuilds a fixed-width binary string from the current value and writes
 * each button's slice from it. Buttons beyond the word size are blanked and disabled. A long press
 * on any bit button offers to copy the whole binary string.
 */
package com.valralor.android.display;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valralor.android.action.CopyTextAction;
import com.valralor.android.callback.KeypadListener;
import com.valralor.android.util.DisplayConfig;
import com.valralor.core.memory2.NumberFormatter;
import com.valralor.command.Radix;
import com.kxmanager.calc.R;

import java.util.Map;

public class BitGroupPanel extends ContextualPanel {
	
	/**
	 * Maps each group number (1 to 16) to its Button.
	 */
	private SparseArray bitButtons = null;
	private LinearLayout msbRow = null, lsbRow = null;
	/**
	 * The last padded binary string, kept for the copy action.
	 */
	private String binaryValue = "";

	public BitGroupPanel(LinearLayout msbRow, LinearLayout lsbRow, KeypadListener keypad) {
		super(keypad);
		this.bitButtons = null;
		
		this.msbRow = msbRow;
		this.lsbRow = lsbRow;
		
		// Children with a tag are skipped, and every untagged child must be a Button or the cast
		// throws.
		for (int i = 0; i < this.msbRow.getChildCount(); i++) {
			if (this.msbRow.getChildAt(i).getTag() == null) DisplayConfig.setTextSize((Button)this.msbRow.getChildAt(i), 4);
		}
		
		for (int i = 0; i < this.lsbRow.getChildCount(); i++) {
			if (this.lsbRow.getChildAt(i).getTag() == null) DisplayConfig.setTextSize((Button)this.lsbRow.getChildAt(i), 4);
		}
		
		bindButtons();
	}
	
	// each button shows one group of four bits, keyed by its group number
	private void bindButtons() {
		// Groups 1-8 sit in lsbRow and 9-16 in msbRow, and group 1 holds the lowest four bits.
		this.bitButtons = new SparseArray();
		this.bitButtons.put(1, this.lsbRow.findViewById(R.id.bit_group_1));
		this.bitButtons.put(2, this.lsbRow.findViewById(R.id.bit_group_2));
		this.bitButtons.put(3, this.lsbRow.findViewById(R.id.bit_group_3));
		this.bitButtons.put(4, this.lsbRow.findViewById(R.id.bit_group_4));
		this.bitButtons.put(5, this.lsbRow.findViewById(R.id.bit_group_5));
		this.bitButtons.put(6, this.lsbRow.findViewById(R.id.bit_group_6));
		this.bitButtons.put(7, this.lsbRow.findViewById(R.id.bit_group_7));
		this.bitButtons.put(8, this.lsbRow.findViewById(R.id.bit_group_8));
		this.bitButtons.put(9, this.msbRow.findViewById(R.id.bit_group_9));
		this.bitButtons.put(10, this.msbRow.findViewById(R.id.bit_group_10));
		this.bitButtons.put(11, this.msbRow.findViewById(R.id.bit_group_11));
		this.bitButtons.put(12, this.msbRow.findViewById(R.id.bit_group_12));
		this.bitButtons.put(13, this.msbRow.findViewById(R.id.bit_group_13));
		this.bitButtons.put(14, this.msbRow.findViewById(R.id.bit_group_14));
		this.bitButtons.put(15, this.msbRow.findViewById(R.id.bit_group_15));
		this.bitButtons.put(16, this.msbRow.findViewById(R.id.bit_group_16));
		
		// Long clicks go to ContextualPanel.onLongClick, which calls addContextActions below.
		for(int i = 0; i < this.bitButtons.size(); i++) {
			((Button)this.bitButtons.valueAt(i)).setOnLongClickListener(this);
		}
	}

	public void hideBits() {
		this.msbRow.setVisibility(View.GONE);
		this.lsbRow.setVisibility(View.GONE);
	}
	
	@Override
	public void addContextActions(Map actions, View button, int index) {
		// The button and index are ignored, so each group offers the same full-value copy.
		actions.put(this.activity.getString(R.string.contextual_action_copy_bin), new CopyTextAction(getBinaryCopyText()));
	}
	
	public void showBits() {
		this.lsbRow.setVisibility(View.VISIBLE);
		
		// msbRow (groups 9-16) is needed only for a 64-bit word size.
		if (this.activity.getCalculator().getIntegerWidth().getBits() == 64) {
			this.msbRow.setVisibility(View.VISIBLE);
		} else {
			this.msbRow.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void confirm() {
		// After dismiss the rows and buttons are null, so this guard must stay first.
		if (!isAttached()) return;
		
		if (this.host.isActive() && this.activity.isProgrammerMode()) {
			showBits();
			Button bit = null; int buttonValue = 0; boolean enabled = false;
			int allocatedBits = this.activity.getCalculator().getIntegerWidth().getBits();
			
			// Index 0 is formatted in binary, and the false argument is passed through unchanged.
			binaryValue = this.activity.getCalculator().format(0, Radix.BINARY, false);
			
			// A null or "Error" result is shown as zeros in every group.
			if (binaryValue == null || binaryValue.equals("Error")) {
				binaryValue = "0000000000000000000000000000000000000000000000000000000000000000";
			} else {
				if (binaryValue.length() > allocatedBits) {
					// Keeps only the low bits, for example the last 16 characters of a longer
					// string when the word size is 16.
					binaryValue = binaryValue.substring(binaryValue.length() - allocatedBits, binaryValue.length());
				}
			}
			
			if (binaryValue.length() < allocatedBits) {
				// Pads on the left, for example at 16 bits "101" gets 13 zeros prepended, which
				// gives "0000000000000101".
				binaryValue = "0000000000000000000000000000000000000000000000000000000000000000".substring(0, allocatedBits - binaryValue.length()) + binaryValue;
			}
			
			for(int i = 0; i < bitButtons.size(); i++) {
				buttonValue = bitButtons.keyAt(i);
				bit = (Button)bitButtons.valueAt(i);
				
				// Groups wholly above the word size are blanked, for example at 32 bits group 9
				// needs bits up to 36.
				if (buttonValue * 4 > allocatedBits) {
					bit.setText("    ");
				} else {
					// Group g covers characters from allocatedBits - 4g to allocatedBits - 4g + 4,
					// for example at 16 bits group 1 is (12,16), the lowest nibble, and group 4 is
					// (0,4).
					bit.setText(binaryValue.substring(allocatedBits - (buttonValue * 4), allocatedBits - (buttonValue * 4) + 4));
				}
			}
			
			for(int i = 0; i < bitButtons.size(); i++) {
				buttonValue = bitButtons.keyAt(i);
				
				// Uses the same width test as the text loop, so a blanked button is also disabled
				// and not focusable.
				if (buttonValue * 4 > this.activity.getCalculator().getIntegerWidth().getBits()) {
					enabled = false;
				} else {
					enabled = true;
				}
				
				bit = (Button)bitButtons.valueAt(i);
				bit.setEnabled(enabled);
				bit.setFocusable(enabled);
			}
		} else {
			hideBits();
		}
	}
	
	@Override
	public void dismiss() {
		// super.dismiss nulls host and activity, which makes confirm and onLongClick return early
		// from then on.
		super.dismiss();
		this.bitButtons.clear();
		this.bitButtons = null;
		this.msbRow = null;
		this.lsbRow = null;
	}

	/**
	 * Returns null after dismiss.
	 */
	public SparseArray getBitButtons() {
		return this.bitButtons;
	}
	
	public String getBinaryCopyText() {
		// Copies the padded string with binary digit grouping applied.
		return NumberFormatter.groupDigits(binaryValue, Radix.BINARY);
	}
}

package com.valralor.android.buttons;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.FontCache;
import com.kxmanager.calc.R;

/**
 * Controller used to display a popup for the Bit Group buttons.
 * This popup displays each bit in the nibble, allowing for the
 * toggling of individual bits.
 */
public class BitPopupController
{
	CalculatorActivity activity = null;
	LayoutInflater inflater = null;
	PopupWindow popup = null;

	public BitPopupController
	(
		CalculatorActivity _activity
	)
	{
		this.inflater = _activity.getLayoutInflater();
		this.activity = _activity;
	}

    /**
     * Shows one button per bit of the pressed group's label. The pressed button stays selected
     * until the popup's dismiss listener runs.
     */
    public void showBitPopup
    (
    	Button button
    )
    {
		button.setSelected(true);

		// If the keyboard is visible, then position the popup over the top of it
		Point position = new Point();
    	boolean keypadVisible = activity.findViewById(R.id.keyboard)
    								 	.getGlobalVisibleRect(new Rect(), position);

    	// If the last bit group is not visible, then fallback to the default position instead
		if (keypadVisible)
		{
			// Keep the keyboard's top edge. The next visibility check overwrites position with
			// bit_group_4's origin.
			int y = position.y;
			keypadVisible = activity.findViewById(R.id.bit_group_4)
					.getGlobalVisibleRect(new Rect(), position);
			if (keypadVisible)
			{
				// Measured from bit_group_4's left edge: with 100px buttons, x moves left 300px
				// plus 5 scaled pixels, and the popup below is 600px wide.
				position.x -= (button.getMeasuredWidth() * 3);
				position.x -= (int) DisplayConfig.scaleDensity(5.0f);
				position.y = y;
			}
		}

		final View popupView = inflater.inflate(R.layout.bit_popup, null);
		this.popup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		this.popup.setWidth(button.getMeasuredWidth() * 6);
		this.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.popup.setTouchable(true);
		this.popup.setFocusable(true);
		this.popup.setAnimationStyle(R.style.bitPopupAnimation);
		this.popup.setOnDismissListener(new OnButtonExitEvent(this, button));

		// Determine which bit group button needs this
		int group = -1;
		SparseArray<Button> keypadState = activity.getBitGroupButtons();
		// Keys of keypadState are group numbers. If no button matches, group stays -1, so startBit
		// goes negative and the check below throws.
		for (int i = 0; i < keypadState.size(); i++)
		{
			if (keypadState.valueAt(i).getId() == button.getId())
			{
				group = keypadState.keyAt(i);
				break;
			}
		}

		// Convert the bit group into bit indices
		int startBit = (group - 1) * 4;
		// Group 1 covers bits 0-3 and group 2 bits 4-7. Group 0 gives -4 and throws too.
		if (startBit < 0)
			throw new RuntimeException("Bit Group button could not be separated into logical bits.");

		String value = button.getText().toString();

		// Set up the popup buttons
		SparseArray<BitState> bits = new SparseArray<BitState>();
		// The label's last character is the lowest bit (startBit) and its first is the highest.
		// The label needs at least four characters or charAt throws.
		bits.put(R.id.bit_popup_0, new BitState(String.valueOf(value.charAt(3)), startBit + 0));
		bits.put(R.id.bit_popup_1, new BitState(String.valueOf(value.charAt(2)), startBit + 1));
		bits.put(R.id.bit_popup_2, new BitState(String.valueOf(value.charAt(1)), startBit + 2));
		bits.put(R.id.bit_popup_3, new BitState(String.valueOf(value.charAt(0)), startBit + 3));

		for (int i = 0; i < bits.size(); i++)
		{
			int id = bits.keyAt(i);
			BitState state = bits.get(id);

			// Shrinks everything after the first character, so the "Bit n" caption is 0.48 of the
			// size of the bit value. The toggle listener reuses this span to rebuild the text.
			RelativeSizeSpan smallsize = new RelativeSizeSpan(0.48f);
			String text = state.value + "\nBit " + state.bit;
			SpannableStringBuilder sb = new SpannableStringBuilder(text);
			sb.setSpan(smallsize, 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			Button bitButton = (Button) popupView.findViewById(id);
			bitButton.setTypeface(FontCache.getTypeface("fonts/DejaVuSans.ttf"));
			DisplayConfig.setTextSize(bitButton, 6);
			bitButton.setIncludeFontPadding(false);
			bitButton.setText(sb);
			bitButton.setOnTouchListener(activity);
			bitButton.setOnClickListener(new BitToggleListener(this, bits, smallsize));
		}

		// The fixed position is used only when both the keyboard and bit_group_4 are visible.
		// Otherwise the popup drops down under the pressed button.
		if (keypadVisible)
			popup.showAtLocation(button, Gravity.NO_GRAVITY, position.x, position.y);
		else
			popup.showAsDropDown(button);
    }

	public boolean isPopupShowing()
	{
		// True from showBitPopup until the popup is dismissed, by dismissPopup or an outside tap.
		return this.popup != null;
	}

	public void dismissPopup()
	{
		if (this.popup != null)
		{
			this.popup.dismiss();
		}
		this.popup = null;
	}
}

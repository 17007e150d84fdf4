/*
 * Lets the user choose a two-character number format through two radio groups and shows a sample
 * number in that format. The first character is the decimal mark and the second is the grouping
 * separator. symbolMap links each radio button id to its character. Binding the dialog loads the
 * stored format and checks the matching buttons, and each check change rebuilds the format from
 * the two checked buttons and refreshes the sample. Closing the dialog saves the format or reloads
 * it.
 */
package com.valralor.android.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kxmanager.calc.R;

/**
 * Preference for custom decimal point/grouping separator combos.
 */
public class NumberFormatPreference extends DialogPreference implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Character 0 is the decimal mark and character 1 the grouping mark, with "X" meaning no
     * grouping; ".," is the default, as in 1,234,567.89.
     */
    private String format = ".,";
    private TextView displayText = null;
    private RadioButton miscRadio = null;
    private RadioGroup decimalGroup = null;
    private RadioGroup groupingGroup = null;
    /**
     * Keys are radio button ids; values are the character each button contributes to format.
     */
    private SparseArray<String> symbolMap = new SparseArray<String>();

    public NumberFormatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        symbolMap.put(R.id.decimal_point, ".");
        symbolMap.put(R.id.decimal_comma, ",");

        symbolMap.put(R.id.group_none, "X");
        symbolMap.put(R.id.group_space, " ");
        // group_misc depends on decimal_point/decimal_comma
        symbolMap.put(R.id.group_misc, ",");
    }

    /**
     * Needs a format at least two characters long and the groups found in onBindDialogView. Any
     * first character other than the decimal-point symbol checks the comma button. The grouping
     * button is the first child whose mapped character equals the second character, so ", " checks
     * the space button. Checking buttons here calls onCheckedChanged, which rebuilds format and
     * the sample.
     */
    private void restoreSelection() {
        if (symbolMap.get(R.id.decimal_point).equals(format.substring(0, 1))) {
            RadioButton decimalPointButton = (RadioButton) decimalGroup
                    .findViewById(R.id.decimal_point);
            decimalPointButton.setChecked(true);
        } else {
            RadioButton decimalCommaButton = (RadioButton) decimalGroup
                    .findViewById(R.id.decimal_comma);
            decimalCommaButton.setChecked(true);
        }

        for (int i = 0; i < groupingGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) groupingGroup.getChildAt(i);
            if (symbolMap.get(button.getId()).equals(format.substring(1, 2))) {
                button.setChecked(true);
                break;
            }
        }
    }

    /**
     * Only the six listed formats produce a sample; any other value leaves the previous text in
     * place.
     */
    private void updateDisplay() {
        if (format.equals(".,")) {
            displayText.setText("1,234,567.89");
        } else if (format.equals(".X")) {
            displayText.setText("1234567.89");
        } else if (format.equals(". ")) {
            displayText.setText("1 234 567.89");
        } else if (format.equals(",.")) {
            displayText.setText("1.234.567,89");
        } else if (format.equals(",X")) {
            displayText.setText("1234567,89");
        } else if (format.equals(", ")) {
            displayText.setText("1 234 567,89");
        }
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        displayText = (TextView) view.findViewById(R.id.number_format_display);
        miscRadio = (RadioButton) view.findViewById(R.id.group_misc);
        decimalGroup = (RadioGroup) view.findViewById(R.id.decimal_selector);
        groupingGroup = (RadioGroup) view.findViewById(R.id.group_selector);

        decimalGroup.setOnCheckedChangeListener(this);
        groupingGroup.setOnCheckedChangeListener(this);

        format = getPersistedString(".,");
        restoreSelection();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            persistString(format);
        } else {
            format = getPersistedString(".,");
        }
        super.onDialogClosed(positiveResult);
    }

    /**
     * Picking a decimal mark remaps the third grouping button to the opposite character, so the
     * two marks can't match. After choosing comma, that button reads Point and stands for ".".
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.decimal_point) {
            miscRadio.setText("Comma");
            symbolMap.put(R.id.group_misc, ",");
        } else if (checkedId == R.id.decimal_comma) {
            miscRadio.setText("Point");
            symbolMap.put(R.id.group_misc, ".");
        }

        // Format changes only once both groups have a checked button, since -1 means none is
        // checked; for example, decimal_comma plus group_misc gives ",.".
        if (decimalGroup.getCheckedRadioButtonId() != -1
                && groupingGroup.getCheckedRadioButtonId() != -1) {
            format = symbolMap.get(decimalGroup.getCheckedRadioButtonId())
                    + symbolMap.get(groupingGroup.getCheckedRadioButtonId());
        }

        updateDisplay();
    }
}

package com.valralor.android.display;

import android.graphics.Typeface;
import android.widget.TextView;

import com.valralor.android.callback.KeypadListener;
import com.valralor.android.settings.Theme;
import com.valralor.android.settings.ThemeManager;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.command.Operation;
import com.valralor.calc.state.MutableSettings;

/**
 * Displays the pending operation, or the stack size in RPN.
 */
public class StackTextView extends ContextualPanel {

    private TextView stackText = null;

    /**
     * Creates a panel that displays the pending operation.
     * 
     * @param stackText
     *           the text view
     * @param fragmentHost
     *           the keypad fragment host
     */
    public StackTextView(TextView stackText, KeypadListener fragmentHost) {
        super(fragmentHost);
        this.stackText = stackText;
        // Font padding is turned off so the text sits tightly in the panel.
        this.stackText.setIncludeFontPadding(false);
        Theme currentTheme = ThemeManager.getCurrentTheme();
        // Dark themes draw the text bold. Other themes use normal weight.
        this.stackText.setTypeface(currentTheme.getTypeface(), (currentTheme.isDark() ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stackText = null;
    }

    /**
     * Displays the stack size in RPN, otherwise the previous or current operation (if there is
     * one) or a blank space (if there is none).
     */
    @Override
    public void confirm() {
        if (isAttached()) {
            MutableSettings calculator = activity.getCalculator();
            // The previous operation takes priority. The current one is shown only when there is
            // no previous one.
            Operation operation = calculator.getPendingOperator();
            if (operation == null) {
                operation = calculator.getStackedOperator();
            }

            // RPN always shows the stack size and ignores any pending operation.
            if (calculator.isRpn()) {
                // show the stack size in the stack text view
                DisplayConfig.setTextSize(stackText, 1);
                // %02d pads to at least two digits. For example, a max length of 7 shows STACK:07,
                // while 123 shows STACK:123.
                stackText.setText(String.format("STACK:%02d", calculator.getStackSize()));

            } else {
                if (operation == null) {
                    stackText.setText(" ");

                } else {
                    DisplayConfig.setTextSizeScaled(stackText, 1, 1.4f);

                    switch (operation) {
                        case ADD:
                        case SUBTRACT:
                        case DIVIDE:
                        case MULTIPLY:
                            // The four basic arithmetic symbols are wrapped in big markup so they
                            // render larger than other labels.
                            stackText.setText(MarkupTag.applyMarkup("<big>" + operation.getSymbol() + "</big>", MarkupTag.BIG_TEXT), TextView.BufferType.SPANNABLE);
                            break;
                        default:
                            String label = operation.getSymbol();
                            // The h suffix marks a trigonometric function while the hyperbolic flag
                            // is on.
                            if (operation.getExpressionOperator() != null && operation.getExpressionOperator().trigonometric && calculator.isHyperbolic()) {
                                label += "h"; // add the hyperbolic marker
                            }
                            // Labels flagged as having markup are converted to spans. All others
                            // are set as plain text.
                            if (operation.isParameterized()) {
                                stackText.setText(MarkupTag.applyMarkup(label), TextView.BufferType.SPANNABLE);
                            } else {
                                stackText.setText(label);
                            }
                            break;
                    }
                }
            }
        }
    }
}

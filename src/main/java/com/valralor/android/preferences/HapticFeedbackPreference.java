/*
 * Lets the user pick a vibration length in milliseconds with a seek bar and try it with a test
 * button, saving the value only when the dialog is confirmed. Binding the dialog view loads the
 * stored value into the seek bar. Seek-bar moves update the shared strength field and the label,
 * and touches on the test button vibrate for that length. Closing the dialog either saves strength
 * or reloads it from storage.
 */
package com.valralor.android.preferences;

import android.content.Context;
import android.os.Vibrator;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kxmanager.calc.R;

/**
 * Dialog for setting vibration strength.
 */
public class HapticFeedbackPreference extends DialogPreference implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private Vibrator vibrator = null;
    private Button testButton = null;
    private TextView statusText = null;
    private SeekBar seekBar = null;

    /**
     * Working value in milliseconds, shared by the seek bar, the test button and the close
     * handler; 15 is the fallback when nothing is stored.
     */
    private int strength = 0;

    public HapticFeedbackPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.strength = 15;
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        this.statusText = (TextView) view.findViewById(R.id.feedback_status);
        this.seekBar = (SeekBar) view.findViewById(R.id.feedback_seekbar);
        this.testButton = (Button) view.findViewById(R.id.feedback_test_button);

        this.seekBar.setOnSeekBarChangeListener(this);
        this.testButton.setOnTouchListener(this);
        this.testButton.setOnClickListener(this);

        this.strength = getPersistedInt(15);
        this.statusText.setText(this.strength + "ms");
        // Setting the progress calls onProgressChanged when the value differs, so strength then
        // takes whatever value the bar holds after clamping to its maximum.
        this.seekBar.setProgress(this.strength);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            persistInt(this.strength);
        } else {
            // Cancelling throws away any seek-bar moves by reloading the stored value.
            this.strength = getPersistedInt(15);
        }
        super.onDialogClosed(positiveResult);
    }

    @Override
    public void onClick(View ignore) {
    }

    /**
     * Vibrates with the current strength when the test button is pressed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Vibrates on press rather than release, and a strength of 0 skips the call. Returning
        // false leaves the event to the button, so its normal press handling and click still run.
        if (event.getAction() == MotionEvent.ACTION_DOWN && strength > 0) {
            vibrator.vibrate(strength);
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.strength = progress;
        statusText.setText(this.strength + "ms");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

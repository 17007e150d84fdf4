/*
 * Walks the calculator layout once at construction, turning each tagged button's string tag into
 * its ButtonKey, styling it and indexing it by key and by refresh group, then hands the updaters
 * to the activity. A refresh runs the registered updaters on a button in index order, so the
 * function updater rewrites a key's function before the label and toggle updaters read it. The
 * shift and alternate flags live here and steer function lookup, and after dismiss all refreshes
 * stop.
 */
package com.valralor.android.buttons;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Button;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ButtonStateUpdater;
import com.valralor.android.callback.Dismissable;
import com.valralor.android.settings.ThemeManager;
import com.valralor.android.util.DisplayConfig;
import com.valralor.command.Operation;
import com.kxmanager.calc.R;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Binds the tagged buttons of the calculator layout to their
 * {@link ButtonKey} and refreshes their display through the
 * registered {@link ButtonStateUpdater}s.
 */
public class KeyboardStateManager implements Dismissable
{
	private CalculatorActivity activity = null;
	private boolean shifted = false;
	private boolean alternate = false;
	private Button shiftButton = null;
	private Typeface typeface = null;

	private SparseArray<ButtonStateUpdater> stateUpdaters = new SparseArray<ButtonStateUpdater>();
	private SparseArray<Set<ButtonKey>>     buttonsByGroup = new SparseArray<Set<ButtonKey>>();
	private Map<ButtonKey,Button>           buttonsByKey = new EnumMap<ButtonKey,Button>(ButtonKey.class);

	public KeyboardStateManager(CalculatorActivity parent)
	{
		this.activity = parent;

		this.typeface = ThemeManager.getCurrentTheme().getTypeface();
		ViewGroup main = (ViewGroup)this.activity.findViewById(R.id.mainCalculatorLayout);
		this.bindButtons(main);

		// Bind state changers to indices:
		this.stateUpdaters.put(0, new ShiftFunctionUpdater());
		// Index 1 stays empty and refreshButton skips missing slots, so the run order is 0, 2, 3.
		this.stateUpdaters.put(2, new LabelUpdater());
		this.stateUpdaters.put(3, new ToggleStateUpdater());
		this.activity.setStateUpdaters(stateUpdaters);
	}

	/** Recursive binding of all children & subchildren
	 */
	private void bindButtons(ViewGroup parent)
	{
	    // Depth-first: nested layouts are walked before later siblings, and that order decides
	    // which shift key is met first.
	    for (int i = 0; i < parent.getChildCount(); i++)
	    {
	        if (parent.getChildAt(i) instanceof ViewGroup)
	        {
	        	this.bindButtons((ViewGroup)parent.getChildAt(i));
	        }
	        else if (parent.getChildAt(i) instanceof Button)
	        {
	        	Button button = (Button)parent.getChildAt(i);
	        	
	        	// We only bind state updates if the button has a tag
				if (button.getTag() == null)
				{
	                // Untagged buttons are turned off and are never styled or indexed.
	                button.setClickable(false);
	                continue;
				}
				
	        	// The tag must be the exact name of a ButtonKey constant. refreshAll and
	        	// refreshSelection later cast the tag to ButtonKey, so it is replaced below.
	        	ButtonKey key = ButtonKey.valueOf((String)button.getTag());
	        	if (key == null)
					continue;

				// Overwrite the string tag now
				button.setTag(key);
	            this.styleButton(button, key);

				// Bit group buttons are not tracked for state updates
				if (key.getFunction(1) != Operation.BIT_GROUP)
				{
					// Bit group buttons are styled and keep their enum tag but stay out of
					// buttonsByKey, so refreshAll and refreshGroups never touch them.
					this.buttonsByKey.put(key, button);
					this.registerGroup(key);
				}

				if (this.shiftButton == null && key.getFunction(0) == Operation.KEYBOARD_SHIFT)
					this.shiftButton = button;
			}
		}
	}

	/**
	 * Styles the provided button using the provided {@link ButtonKey} to
	 * determine its text size, font and listeners.
	 */
	private void styleButton
	(
		Button button,
		ButtonKey key
	)
	{
        button.setHapticFeedbackEnabled(false);
        button.setIncludeFontPadding(false);
        DisplayConfig.setTextSize(button, key.getTextSize());

        // Set static font information
        if (key.isInteractive())
        {
            // Interactive keys route touch and click events to the activity; the others are fixed
            // labels, drawn bold only under a dark theme.
            button.setTypeface(this.typeface);
            button.setOnTouchListener(this.activity);
            button.setOnClickListener(this.activity);
        }
		else // Set the static font styling of the non-clickable button
        {
        	button.setTypeface(this.typeface,
				ThemeManager.getCurrentTheme().isDark() ? Typeface.BOLD : Typeface.NORMAL);
            button.setFocusable(false);
            button.setClickable(false);
        }

    	// Keys with a shifted counterpart also report long clicks to the activity, except
    	// MAIN_BUTTON_000.
    	if (key != ButtonKey.MAIN_BUTTON_000 && key.getShiftedKey() != null)
		{
    		button.setOnLongClickListener(this.activity);
		}
    }

	private void registerGroup
	(
		ButtonKey key
	)
	{
		// A key may sit in several groups; the set drops a repeated key, and a key with null
		// groups belongs to none.
		int[] groups = key.getGroups();
		if (groups != null)
		{
			for (int group : groups)
			{
				Set<ButtonKey> buttons = this.buttonsByGroup.get(group);
				if (buttons == null)
				{
					buttons = new HashSet<ButtonKey>();
					this.buttonsByGroup.put(group, buttons);
				}
				buttons.add(key);
			}
		}
	}

	public Button findButton
	(
		ButtonKey key
	)
	{
		// Returns the button bound to this key's shifted key, or null for a non-interactive key, a
		// key with no shifted key, or a shifted key with no bound button.
		if (!key.isInteractive() || key.getShiftedKey() == null)
			return null;

		return buttonsByKey.get(key.getShiftedKey());
	}

	public Operation resolveFunction
	(
		ButtonKey key,
		int mode
	)
	{
		// The shifted key's function is used only while shifted and only when one exists;
		// otherwise the key's own function for this mode.
		return this.shifted && key.getShiftedKey() != null ?
				key.getShiftedKey().getFunction(mode) :
				key.getFunction(mode);
	}

	public void refreshAll()
	{
		// Refresh the keys...
		for (Button button : this.buttonsByKey.values())
		{
			ButtonKey key = (ButtonKey)button.getTag();
			this.refreshButton(key, button);
		}
	}

	public void refreshSelection(Button button)
	{
		if (!this.isActive())
			return;

		// Handle the toggle updater
		ButtonKey key = (ButtonKey)button.getTag();
		// Only the toggle updater at index 3 runs, so labels and functions are left as they are.
		this.stateUpdaters.get(3).update(this, key, button, this.activity);
	}

	public void updateForFunction(Operation type)
	{
		// Setting changes refresh group 0 and hyperbolic refreshes group 2, returning early; other
		// operations go to the kind switch, where memory refreshes group 0 and falls through to
		// groups 4 and 1. Unlisted operations refresh nothing.
		switch(type)
		{
			case ANGLE_UNIT:
			case NOTATION:
			case PRECISION:
				this.refreshGroups(0);
				return;
			case HYPERBOLIC:
				this.refreshGroups(2);
				return;
		}
		switch(type.getKind())
		{
			case MEMORY:
				this.refreshGroups(0);
				// fall through
			case NUMBER_BASE:
				this.refreshGroups(4, 1);
				return;
			case INTEGER_SIZE:
				this.refreshGroups(3, 0);
				return;
		}
	}

	public void refreshButton
	(
		ButtonKey key,
		Button button
	)
	{
		if (!isActive())
			return;

		for (int i = 0; i < 4; i++)
		{
			ButtonStateUpdater updater = this.stateUpdaters.get(i);
			if (updater != null)
				updater.update(this, key, button, this.activity);
		}
	}

	public void saveState
	(
		CalculatorActivity c,
		SharedPreferences.Editor prefs
	)
	{
		// Only the shift flag is written; the alternate flag is not stored here.
		prefs.putBoolean(c.getString(R.string.RESTORE_IS_SHIFTED), shifted);
	}

	public void setShifted(boolean shifted)
	{
		this.shifted = shifted;

		// Only the shift key's selected state follows; other buttons are not refreshed here.
		if (this.shiftButton != null)
			this.shiftButton.setSelected(this.shifted);
	}

	public void refreshGroups
	(
		int... indices
	)
	{
		for (int i = 0; i < indices.length; i++)
		{
			Set<ButtonKey> keys = this.buttonsByGroup.get(indices[i]);

			if (keys == null)
				continue;

			for (ButtonKey key : keys)
			{
				Button button = this.buttonsByKey.get(key);
				if (button != null)
					this.refreshButton(key, button);
			}
		}
	}

	public void setAlternate(boolean enable)
	{
		this.alternate = enable;
	}

	public boolean isShifted()
	{
		return this.shifted;
	}

	public boolean isAlternate()
	{
		return this.alternate;
	}

	@Override
	public void dismiss()
	{
		// Clearing the activity makes isActive false, so every later refresh returns at once;
		// buttonsByKey is emptied, while buttonsByGroup keeps its keys.
		this.activity = null;
		this.shiftButton = null;
		this.buttonsByKey.clear();
	}

	public boolean isActive()
	{
		return this.activity != null;
	}
}

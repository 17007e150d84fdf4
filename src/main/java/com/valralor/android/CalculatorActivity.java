/*
 * Abstract activity that ties a static calculator state (MutableSettings) to the keypad, display
 * pager, dialogs, navigation drawer and bit popup. onCreate applies the theme and builds the
 * services plus the button, dialog and drawer controllers. onStart deserializes the calculator or
 * makes a fresh CalculatorFacade, reapplies stored preferences, creates the display and bit popup
 * controllers and restores the open dialog, so many methods need onStart to have run. onClick
 * resolves a ButtonKey to an Operation and either opens a screen or feeds the calculator, then
 * refreshes. As listener the activity gets notifyChanged, and onStop saves UI state to preferences
 * and, when dirty, the calculator file.
 */
package com.valralor.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.valralor.android.buttons.BitPopupController;
import com.valralor.android.buttons.ButtonKey;
import com.valralor.android.buttons.KeyboardStateManager;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.Refreshable;
import com.valralor.android.dialog.DialogManager;
import com.valralor.android.display.DisplayManager;
import com.valralor.android.display.PagerController;
import com.valralor.android.navigation.NavigationDrawerController;
import com.valralor.android.preferences.PrefsHelper;
import com.valralor.android.settings.Theme;
import com.valralor.android.settings.ThemeManager;
import com.valralor.android.sound.SoundManager;
import com.valralor.android.util.DisplayConfig;
import com.valralor.core.CalculatorFacade;
import com.valralor.command.AngleMode;
import com.valralor.command.CalcMode;
import com.valralor.command.Operation;
import com.valralor.core.memory2.ThrowableFormatter;
import com.valralor.core.memory2.ValueEntry;
import com.valralor.calc.state.MutableSettings;
import com.valralor.calc.state.Mutator;
import com.kxmanager.calc.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for the activity behaviour of the Calculator App Interface.
 */

public abstract class CalculatorActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, Mutator, Refreshable {
	/**
	 * Log tag for the calculator load and save failure messages.
	 */
	private static final String TAG = CalculatorActivity.class.getSimpleName();
    /**
     * Static, so it outlives any single activity instance in the process; onStart loads it only
     * while it is still null, and the Ai actions and DeselectButtonTask read it directly.
     */
    protected static MutableSettings calculator = null;

    protected DialogManager dialogManager = null;
    /**
     * Created on the first onStart and kept afterwards; it is null before then, which
     * addContextActions, isBitPanelShown and getDisplayPage check for.
     */
    protected DisplayManager displayManager = null;
    protected KeyboardStateManager buttonManager = null;
    protected SoundManager soundPlayer = null;
	protected NavigationDrawerController menuController = null;
    /**
     * Replaced with a new BitPopupController on every onStart that does not switch theme.
     */
    protected BitPopupController bitGroupManager = null;

    protected Vibrator vibrator = null;

    /**
     * Set only by notifyChanged and reset to false in onStart, so onStop writes the calculator file
     * only after notifyChanged has run since the last start.
     */
    protected boolean calcDirty = false;
    /**
     * Mirrors the window's FLAG_FULLSCREEN as set by restorePreference.
     */
    protected boolean fullScreen = false;
    /**
     * Mirrors the window's FLAG_KEEP_SCREEN_ON as set by restorePreference.
     */
    protected boolean keepScreenOn = false;
    /**
     * When false, playClickSound stays silent for both keypad keys and volume keys.
     */
    protected boolean keyClick = true;

    /**
     * Vibration length in milliseconds passed to Vibrator.vibrate; 0 turns vibration off, and
     * restorePreference ignores stored negative values, keeping the current one.
     */
    protected int vibrationStrength = 15;

    /**
     * Opens screen 3 only when the current entry is real; a complex entry gets the
     * cannot_convert_complex message instead. Shared by the CONVERT_UNIT key and AiConvertAction.
     */
    final void convertUnitOrError() {
        if(calculator.isEntryReal()) {
            showScreen(3);
        } else {
            showMessageRes(R.string.cannot_convert_complex);
        }
    }

    /**
     * Like convertUnitOrError but checks the whole stack: screen 6 opens only if isStackReal
     * holds, otherwise stack_has_complex is shown.
     */
    final void statisticOrError() {
        if(calculator.isStackReal()) {
            showScreen(6);
        } else {
            showMessageRes(R.string.stack_has_complex);
        }
    }

    /**
     * Applies one stored preference, chosen by its string resource id, to the calculator, an
     * activity field or the window; an id not listed here does nothing. Missing string values keep
     * the calculator's current setting, while missing booleans fall back to their defaults.
     */
    private void restorePreference(int key) {
        if (key == R.string.RESTORE_INPUT_METHOD) {
            String inputMethod = PrefsHelper.getStringResource(key, null);
            if (inputMethod != null) {
                calculator.setEvalMode(CalcMode.valueOf(inputMethod));
            }
        } else if (key == R.string.RESTORE_STACK_CAPACITY) {
            String stackCap = PrefsHelper.getStringResource(key, null);
            if (stackCap != null) {
                // The stored value must be a decimal integer string, because Integer.parseInt
                // throws NumberFormatException on anything else.
                calculator.setStackCapacity(Integer.parseInt(stackCap));
            }
        } else if (key == R.string.RESTORE_NUMBER_FORMATTING) {
            String numberPattern = PrefsHelper.getStringResource(key, null);
            if (numberPattern != null) {
                calculator.setSeparators(numberPattern);
            }
        } else if (key == R.string.RESTORE_VIBRATION_STRENGTH) {
            int vibrationStrength = PrefsHelper.getIntResource(key, -1);
            // The -1 default marks a missing value, so any stored value of 0 or more is taken,
            // including 0, which disables vibration.
            if (vibrationStrength >= 0) {
                this.vibrationStrength = vibrationStrength;
            }
        } else if (key == R.string.RESTORE_KEY_CLICK) {
            keyClick = PrefsHelper.getBooleanResource(key, true);
        } else if (key == R.string.RESTORE_FULL_SCREEN) {
            fullScreen = PrefsHelper.getBooleanResource(key, false);
            // The flag is cleared as well as set, so turning the option off takes effect on the
            // next onStart while the window persists.
            if (fullScreen) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow()
                        .clearFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (key == R.string.RESTORE_KEEP_SCREEN_ON) {
            keepScreenOn = PrefsHelper.getBooleanResource(key, false);
            if (keepScreenOn) {
                getWindow()
                        .addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow()
                        .clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        else if(key == R.string.RESTORE_SWITCH_SWAP_DROP) {
            // Sets the keyboard's alternate flag from the stored boolean, defaulting to false.
            buttonManager.setAlternate(PrefsHelper.getBooleanResource(key,
                false));
        }
    }

    public boolean isScientificMode() {
        return calculator.isScientificMode();
    }

    public boolean isRpnMode() {
        return calculator.isRpn();
    }

    /**
     * Helper method to get access to the Application
     * Context without cluttering the class.
     *
     * @return the
     *         Application
     */

    public ValraLorApplication getCalcApplication() {
        // Throws ClassCastException unless the running Application is a ValraLorApplication.
        return (ValraLorApplication) getApplication();
    }

    @Override
    public boolean isExpressionPageShown() {
        // Before onStart, getDisplayPage returns 0, so this also reports true then.
        return (getDisplayPage() == 0);
    }

    public void showScreen(int screenId) {
        showScreenWithArg(screenId, null);
    }

    public void showScreenWithArg(int screenId, Object arg) {
        // Clearing the shift state first means a shifted key never stays shifted once a dialog
        // opens.
        clearSelection();
        dialogManager.openDialog(screenId, arg);
    }

    public abstract void setStateUpdaters(SparseArray updaters);

    /**
     * Updates the buttons for the given operation.
     *
     * @param op
     *            the Operation that was used
     */

    public void updateButtonState(Operation op) {
        buttonManager.updateForFunction(op);
    }

    public abstract void addNavItems(List items);

    public void showPopupMenu(Map map, View anchor, int position) {
        dialogManager.showContextMenu(map, anchor, position);
    }

    @Override
    public void showMessage(String text) {
        Toast message = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        // Places the toast at the top centre, offset down by 25 units scaled through
        // DisplayConfig.scaleDensity and truncated to whole pixels.
        message.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
            (int) DisplayConfig.scaleDensity(25f));
        message.show();
    }

    public void showMessageRes(int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void addContextActions(Map map, View anchor, int position) {
        // displayManager is created in onStart, so calls before the first start are ignored.
        if (displayManager != null) {
            displayManager.addContextActions(map, anchor, position);
        }
    }

    public void onDisplayPageSelected(int page) {
        // Any page change refreshes button group 5; the page number itself is not used.
        buttonManager.refreshGroups(5);
    }

    public void dismissContextMenu() {
        dialogManager.dismissContextMenu();
    }

    /**
     * Provides default feedback for an input key.
     */

    public void onKeyFeedback() {
        // Gives sound and then vibration, each switched off by its own setting: keyClick and
        // vibrationStrength.
        playClickSound();
        vibrate();
    }

    public void vibrate() {
        if (vibrationStrength > 0) {
            vibrator.vibrate(vibrationStrength);
        }
    }

    public void playClickSound() {
        if (keyClick) {
            soundPlayer.playSound(R.raw.click);
        }
    }

    @Override
    public void notifyChanged() {
        // Only marks the state; the actual write happens later, in onStop.
        calcDirty = true;
    }

    /**
     * Called when a button has been clicked.
     *
     * @param v
     *            the button that has been pressed
     */

    @Override
    public void onClick(View v) {
        // Clicks are ignored while a popup, dialog or drawer is showing or the pager is dragged.
        if (!canInput()) {
            return;
        }
        // Each key's tag must be a ButtonKey, and resolveFunction maps it to an Operation together
        // with the calculator's current mode id.
        final ButtonKey key = (ButtonKey) v.getTag();
        final Operation op = buttonManager.resolveFunction(key, calculator.getModeId());
        // While the calculator is in an error state with isErrorShown set, only a message is shown
        // and no operation runs.
        if (op.getCategory().isError() && calculator.isErrorShown()) {
            showMessageRes(R.string.clear_error);
        } else {
            // Cases that return skip the shared refresh at the end because they only open a screen
            // or change the shift state; cases that break, and default, fall through to it.
            switch (op) {
            case EMPTY:
                clearSelection();
                return;
            case KEYBOARD_SHIFT:
                // Toggling shift returns early because the clearSelection in the shared tail would
                // otherwise reset the shift state just set.
                buttonManager.setShifted(!buttonManager.isShifted());
                return;
            case CONST:
                showScreen(2);
                return;
            case CONVERT_UNIT:
                convertUnitOrError();
                return;
            case 历史:
                showScreen(5);
                return;
            case STATISTIC:
                statisticOrError();
                return;
            case NOTATION:
                // Steps the display mode through AngleMode.nextTerminal, then runs the shared
                // refresh.
                calculator.setDisplayMode(AngleMode.nextTerminal(calculator.getDisplayMode()));
                break;
            case TOGGLE_BITS:
                // The dedicated display toggles only in programmer mode; in other modes only the
                // shared refresh below runs.
                if(isProgrammerMode()) {
                    displayManager.setShowDedicated(!displayManager.isActive());
                }
                break;
            case PRECISION:
                showScreen(7);
                return;
            case MEMORY_CLEAR:
                // Memory clear goes straight to the calculator wrapped in a ValueEntry, unlike the
                // default case, which passes the bare operation; recall and stack store open
                // screen 8 instead.
                calculator.accepts(new ValueEntry(op, null, null, 0));
                break;
            case MEMORY_RECALL:
                showScreenWithArg(8, new ValueEntry(op, "Recall Memory",
                    null));
                return;
            case MEMORY_STACK:
                // Passes the stack value formatted at index 0 along to screen 8.
                showScreenWithArg(8, new ValueEntry(op,
                    calculator.formatAt(0), 0));
                return;
            case BIT_GROUP:
                // The clicked view is cast to Button to anchor the bit popup; afterwards the
                // shared refresh still runs.
                bitGroupManager.showBitPopup((Button)v);
                break;
            default:
                // Every other operation goes to the calculator unchanged.
                calculator.accepts(op);
            }
            // Shared tail for the cases that break: clear the shift state, redraw the display,
            // then let buttonManager adjust the buttons for the operation just run.
            clearSelection();
            refreshKeypad();
            updateButtonState(op);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView so that the inflated layout uses its
        // attributes.
        final int themeId =
            PrefsHelper.getIntResource(R.string.RESTORE_THEME_ID, Theme.DEFAULT_ID);
        ThemeManager.applyTheme(this, themeId);
        setContentView(R.layout.main_layout);

        // Masks the screen size class out of screenLayout for DisplayConfig.
        final int screenSize = getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayConfig.configure(dm, screenSize);

        // Colours the status bar with the theme's colorPrimary on API 21 or later, where
        // setStatusBarColor exists; if the attribute does not resolve, the window keeps its
        // default.
        if (DisplayConfig.isApi21OrLater()) {
            final TypedValue typedValue = new TypedValue();
            if (getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
                final Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(typedValue.data);
            }
        }


		final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        // The mask names four options but only SHOW_HOME and HOME_AS_UP are set, so the logo and
        // the title are switched off.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP,
            ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        /* Services */
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Hardware volume keys adjust the media stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPlayer = SoundManager.getInstance();
        menuController = new NavigationDrawerController(this);
        buttonManager = new KeyboardStateManager(this);
        // displayManager and bitGroupManager are not created here; onStart creates them after the
        // calculator exists.
        dialogManager = new DialogManager(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the display, dialog, button and drawer controllers along with the activity.
        displayManager.dismiss();
        dialogManager.dismiss();
        buttonManager.dismiss();
        menuController.dismiss();
    }

    /**
     * Handles the volume, back and menu keys.
     *
     * @param keyCode the key code
     * @param event the KeyEvent
     * @return true if the event was handled, otherwise false
     */

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // the true value returned by each branch ensures that the default
        // behaviour is not executed
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            // Volume keys only add a click sound and then fall through to the default handling.
            playClickSound();
            break;
        case KeyEvent.KEYCODE_BACK:
            // Back closes an open drawer and consumes the event; with the drawer closed, the
            // default back handling runs.
            if (menuController.isOpen()) {
                menuController.close();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_MENU:
            menuController.toggle();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /*
     * View.OnLongClickListener (non-Javadoc)
     */

    /**
     * Called when a button has been long-clicked.
     *
     * @param v
     *            the button that has been pressed
     */

    @Override
    public boolean onLongClick(View v) {
        // Shift is set before the key is resolved, and onClick below resolves the key again with
        // shift still set.
        buttonManager.setShifted(true);
        final ButtonKey key = (ButtonKey) v.getTag();
        final Operation op = buttonManager.resolveFunction(key, calculator.getModeId());
        // An EMPTY result means nothing happens, and returning false leaves the long press
        // unconsumed.
        boolean consumed = (op != Operation.EMPTY);
        if (consumed) {
            onClick(v);
            onKeyFeedback();
            // Marks the button found for this key as selected, and DeselectButtonTask hands it
            // back to refreshSelection after 300 ms.
            final Button b = buttonManager.findButton(key);
            if (b != null) {
                b.setSelected(true);
                b.postDelayed(new DeselectButtonTask(this, b), 300);
            }
        }
        // Shift is cleared in every case, including EMPTY, where onClick never ran.
        clearSelection();
        return consumed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the platform home id and the app's own R.id.home toggle the drawer, even while
        // input is blocked.
        if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.home) {
            menuController.toggle();
            return true;
        }
        // While input is blocked, every other item reaches the final return true, so nothing opens
        // and no default handling runs.
        if (canInput()) {
            if (item.getItemId() == R.id.ai_stack) {
                showScreen(1);
                return true;
            } else if (item.getItemId() == R.id.ai_history) {
                showScreen(5);
                return true;
            }
            if (item.getItemId() == R.id.ai_more) {
                // LinkedHashMap keeps the entries in insertion order: constants, convert,
                // statistics.
                final Map<String, ClickAction> actions =
                    new LinkedHashMap<String, ClickAction>();

                actions.put(getString(R.string.ai_constants),
                    new AiConstantsAction(this));
                actions.put(getString(R.string.ai_convert),
                    new AiConvertAction(this));
                actions.put(getString(R.string.ai_statistics),
                    new AiStatisticsAction(this));

                // The popup is anchored to the ai_more view at position 0; each action re-checks
                // scientific mode and canInput when it is picked.
                showPopupMenu(actions, (findViewById(R.id.ai_more)), 0);
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // While the drawer is open, the toolbar items are disabled and their icons are drawn at
        // alpha 0x60, which is 96 of 255 or about 38 percent, instead of fully opaque.
        final boolean isMenuOpen = menuController.isOpen();

        final MenuItem stackItem = menu.findItem(R.id.ai_stack);
        stackItem.setEnabled(!isMenuOpen);
        stackItem.getIcon().setAlpha(isMenuOpen ? 0x60 : 0xFF);

        final MenuItem history = menu.findItem(R.id.ai_history);
        history.setEnabled(!isMenuOpen);
        history.getIcon().setAlpha(isMenuOpen ? 0x60 : 0xFF);

        final MenuItem moreItem = menu.findItem(R.id.ai_more);
        // The overflow entry exists only while isScientificMode holds; otherwise it is both hidden and
        // disabled.
        if (isScientificMode()) {
            moreItem.setVisible(true);
            moreItem.setEnabled(!isMenuOpen);
            moreItem.getIcon().setAlpha(!isMenuOpen ? 0xFF : 0x60);
        } else {
            moreItem.setVisible(false);
            moreItem.setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * Activity (non-Javadoc)
     */

    @Override
    protected void onResume() {
        super.onResume();
        // The saved drawer state is restored only when no popup, dialog or pager drag blocks
        // input.
        if (canInput()) {
            menuController.restoreDrawerState();
        }

        // syncToggle runs on every resume, whether or not the drawer state was restored.
        menuController.syncToggle();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onStart() {
        super.onStart();
        final int themeId =
            PrefsHelper.getIntResource(R.string.RESTORE_THEME_ID, Theme.DEFAULT_ID);
        // If the stored theme differs from the current one, switchTheme takes over and the rest of
        // onStart is skipped, so no calculator loading, preferences or controller setup happens in
        // this call.
        if (themeId != ThemeManager.getCurrentTheme().getId()) {
            ThemeManager.switchTheme(this, themeId);
            return;
        } else {
            // Saved view state, with defaults for a first run: unshifted, dedicated display off
            // and dialog id 0.
            boolean isShifted = PrefsHelper.getBooleanResource(R.string.RESTORE_IS_SHIFTED, false);
            boolean showDedicated =
                PrefsHelper.getBooleanResource(R.string.RESTORE_SHOW_DEDICATED, false);
            int activeDialog = PrefsHelper.getIntResource(R.string.RESTORE_DIALOG_SHOWING, 0);

            // The file is read only when no calculator is in memory, so a restart within the same
            // process keeps the live object rather than the last saved one.
            if (calculator == null) {
                ObjectInputStream input = null;
                try {
                    input = new ObjectInputStream(
                        openFileInput(getString(R.string.RESTORE_CALC_FILE)));
                    calculator = (MutableSettings) input.readObject();
                    if (calculator == null) {
                        // A null read is turned into an exception so that it takes the same
                        // fallback path as a missing or corrupt file.
                        throw new RuntimeException("Null Calculator");
                    }
                } catch (Throwable th) {
                    Log.d(TAG, "Could not deserialize the Calculator: "
                        + ThrowableFormatter.describe(th));
                    calculator = new CalculatorFacade();
                    // a fresh calculator starts from the default view state
                    activeDialog = 0;
                    showDedicated = true;
                    isShifted = false;
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            Log.d(TAG, "Could not close InputStream: "
                                + ThrowableFormatter.describe(e));
                        }
                    }
                }
            }
            calcDirty = false;
            // On every start, this instance is handed to the static calculator as its listener.
            calculator.setListener(this);
            // Preferences are applied only now because several of them set calculator values, and
            // the swap-drop switch needs buttonManager from onCreate.
            restorePreference(R.string.RESTORE_INPUT_METHOD);
            restorePreference(R.string.RESTORE_STACK_CAPACITY);
            restorePreference(R.string.RESTORE_NUMBER_FORMATTING);
            restorePreference(R.string.RESTORE_VIBRATION_STRENGTH);
            restorePreference(R.string.RESTORE_KEY_CLICK);
            restorePreference(R.string.RESTORE_FULL_SCREEN);
            restorePreference(R.string.RESTORE_KEEP_SCREEN_ON);
            restorePreference(R.string.RESTORE_SWITCH_SWAP_DROP);
            // displayManager is built once; on later starts only its pager is reset, to page 1 in
            // RPN and otherwise to null.
            if (displayManager == null) {
                displayManager = new DisplayManager(this, dialogManager);
            } else {
                Integer initialPage = isRpnMode() ? 1: null;
                displayManager.setPagerPage(initialPage);
            }
            displayManager.setShowDedicated(showDedicated);
            bitGroupManager = new BitPopupController(this);
            menuController.attach(displayManager);
            // refreshKeypad goes through displayManager, so it must come after displayManager is
            // created.
            refreshKeypad();
            buttonManager.setShifted(isShifted);
            buttonManager.refreshAll();
            // After a version change, screen 4 opens and the stored dialog is not restored; the
            // new version code is stored first.
            if (getCalcApplication().isVersionChanged()) {
                PrefsHelper.putIntResource(R.string.RESTORE_LAST_VERSION,
                    getCalcApplication().getVersionCode());
                showScreen(4);
            } else {
                dialogManager.restore(activeDialog, this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All controllers write into one editor, committed synchronously, and dialogManager.save
        // runs before dismissDialog so the open dialog id is stored for onStart to restore.
        final SharedPreferences.Editor prefs = PrefsHelper.getEditor();
        displayManager.saveState(this, prefs);
        buttonManager.saveState(this, prefs);
        dialogManager.save(this, prefs);
        menuController.saveState(this, prefs);
        prefs.commit();

        bitGroupManager.dismissPopup();
        dialogManager.dismissDialog();

        // The calculator is written in MODE_PRIVATE only when calcDirty is set; failures are only
        // logged and the stop carries on.
        if (calcDirty) {
            ObjectOutputStream output = null;
            try {
                output = new ObjectOutputStream(openFileOutput(
                    getString(R.string.RESTORE_CALC_FILE), MODE_PRIVATE));
                output.writeObject(calculator);
            } catch (Throwable th) {
                Log.d(TAG, "Could not serialize the Calculator: "
                    + ThrowableFormatter.describe(th));
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        Log.d(TAG, "Could not close InputStream: "
                            + ThrowableFormatter.describe(e));
                    }
                }
            }
        }
        // The drawer is closed only after menuController.saveState has recorded its state above.
        menuController.close();
    }

    /*
     * OnTouchListener (non-Javadoc)
     */

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feedback comes on finger down rather than on click, and returning false leaves the event
        // to the normal click and long-click handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onKeyFeedback();
        }
        return false;
    }

    /*
     * Support methods.
     */
    public boolean canInput() {
        // Input is blocked while the bit popup shows, a dialog is not idle or the drawer is open;
        // this needs the bitGroupManager and displayManager that onStart creates.
        if (bitGroupManager.isPopupShowing() || !dialogManager.isIdle() || menuController.isOpen()) {
            return false;
        }
        // Dragging the pager blocks input like an open popup, dialog or drawer.
        PagerController pager = (PagerController)displayManager.getDisplay(4);
        if (pager != null && pager.getScrollState() == ViewPager.SCROLL_STATE_DRAGGING) {
            return false;
        }
        return true;
    }

    public boolean isBitPanelShown() {
        // Checks nulls first so it can be called before onStart; true only in programmer mode when
        // display 2 exists and displayManager reports itself active.
        return (calculator != null && displayManager != null && isProgrammerMode() && displayManager
            .hasDisplay(2) && displayManager.isActive());
    }

    public SparseArray getBitGroupButtons() {
        return displayManager.getBitButtons();
    }

    public void refreshKeypad() {
        displayManager.refreshAll();
    }

    public void refreshButtons() {
        buttonManager.refreshAll();
    }

    public int getDisplayPage() {
        return (displayManager != null ? displayManager.getPagerPage() : 0);
    }

    public MutableSettings getCalculator() {
        return calculator;
    }

    public boolean isGroupingEnabled() {
        return calculator.isGroupingEnabled();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void clearSelection() {
        // Clearing the selection only means dropping the shift state.
        buttonManager.setShifted(false);
    }

    public boolean isProgrammerMode() {
        return calculator.isProgrammerMode();
    }
}

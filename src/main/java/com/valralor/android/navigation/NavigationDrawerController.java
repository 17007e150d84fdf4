package com.valralor.android.navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.Dismissable;
import com.valralor.android.callback.KeypadListener;
import com.valralor.android.display.PagerController;
import com.valralor.android.preferences.PrefsHelper;
import com.valralor.android.preferences.PreferencesMenu;
import com.valralor.android.util.DisplayConfig;
import com.valralor.calc.state.MutableSettings;
import com.kxmanager.calc.R;

/**
 * Controls the slide-out navigation drawer that is shown on the left side of the screen.
 */
public class NavigationDrawerController implements AdapterView.OnItemClickListener, Dismissable {

    /**
     * Package-visible so DrawerToggle can read it. It is null after dismiss().
     */
    CalculatorActivity activity = null;

    private MutableSettings calcState = null;

    private KeypadListener fragmentHost = null;

    DrawerLayout drawerLayout = null;

    private NavigationAdapter adapter = null;

    private DrawerToggle toggle = null;

    /**
     * DrawerToggle also updates this flag when the drawer finishes opening or closing.
     */
    boolean drawerOpen = false;

    /**
     * This is false until attach() runs and false again after dismiss(). open(), close() and item
     * clicks do nothing while it is false.
     */
    private boolean ready = false;

    /**
     * Instantiates a new navigation drawer controller.
     * 
     * @param activity
     *           the home activity
     */
    public NavigationDrawerController(CalculatorActivity activity) {
        this.activity = activity;

        drawerLayout = (DrawerLayout) this.activity.findViewById(R.id.nav_drawer);
        // The drawer starts locked closed. DrawerToggle unlocks it when opened and relocks it when
        // closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Must follow the drawerLayout assignment, because the DrawerToggle constructor reads both
        // activity and drawerLayout.
        toggle = new DrawerToggle(this);
        drawerLayout.setDrawerListener(toggle);
    }

    private void checkView(View view) {
        // Rows must implement Checkable. A null view, such as a row that is not currently
        // displayed, is skipped.
        if (view != null) {
            ((Checkable) view).setChecked(true);
        }
    }

    private void uncheckView(View view) {
        if (view != null) {
            ((Checkable) view).setChecked(false);
        }
    }

    /**
     * Restores the drawer's state (open or closed) from the preferences.
     */
    public void restoreDrawerState() {
        // Defaults to closed when no value was saved.
        drawerOpen = PrefsHelper.getBooleanResource(R.string.RESTORE_NAV_DRAWER_OPEN, false);
        if (drawerOpen) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Saves the drawer state to the activity preferences.
     *
     * @param activity
     *           the calculator activity
     * @param editor
     *           the preferences editor
     */
    public void saveState(CalculatorActivity activity, SharedPreferences.Editor editor) {
        // Uses the same resource key as restoreDrawerState, so saving and restoring stay in step.
        editor.putBoolean(activity.getString(R.string.RESTORE_NAV_DRAWER_OPEN), drawerOpen);
    }

    /**
     * Binds the keypad host and sets up the drawer list on first use.
     * 
     * @param fragmentHost
     *           the keypad host
     */
    public void attach(KeypadListener fragmentHost) {
        this.calcState = activity.getCalculator();
        this.fragmentHost = fragmentHost;

        // The list is set up only once. Later calls only rebind the calculator state and the
        // keypad host.
        if (adapter == null) {
            ListView listView = (ListView) drawerLayout.findViewById(R.id.drawer_list);
            listView.setClickable(true);
            listView.setDivider(null);
            listView.setHapticFeedbackEnabled(false);
            listView.setVerticalFadingEdgeEnabled(true);
            listView.setFadingEdgeLength((int) DisplayConfig.scaleDensity(5f));

            listView.setOnItemClickListener(this);
            adapter = new NavigationAdapter(activity);
            listView.setAdapter(adapter);
        }
        ready = true;
    }

    /**
     * Syncs the state of the drawer toggle.
     */
    public void syncToggle() {
        toggle.syncState();
    }

    /**
     * Opens the navigation drawer.
     */
    public void open() {
        // Opening requires that attach() has run and that the activity currently accepts input.
        if (ready && activity.canInput()) {
            // Items are reloaded before each open so the check marks reflect the current state.
            adapter.reload();
            drawerOpen = true;
            activity.supportInvalidateOptionsMenu();
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void dismiss() {
        // ready is cleared so later calls stop before touching the nulled fields. The adapter and
        // toggle are kept.
        ready = false;
        activity = null;
        fragmentHost = null;
        calcState = null;
        drawerLayout = null;
    }

    /**
     * Closes the navigation drawer.
     */
    public void close() {
        if (ready) {
            drawerOpen = false;
            activity.supportInvalidateOptionsMenu();
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Determines if the navigation drawer is currently open.
     * 
     * @return true if the drawer is open, false otherwise.
     */
    public boolean isOpen() {
        return drawerOpen;
    }

    /**
     * Opens the navigation drawer if it is currently closed, and closes it if it is currently open.
     */
    public void toggle() {
        if (isOpen()) {
            close();
        } else {
            open();
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method handles click events for items in the navigation drawer.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (ready) {
            activity.clearSelection();
            // The id comes from getItemId, which returns the enum ordinal, so it indexes ALL
            // directly.
            NavItem navItem = NavItem.ALL[(int) id];

            switch (navItem) {

                case NAV_SCIENTIFIC_MODE:
                    // Each mode switch applies only when this condition holds. Otherwise the click
                    // does nothing and the drawer stays open.
                    if (calcState.isProgrammerMode()) {
                        calcState.selectMode(0);
                        checkView(view);
                        // Rows use their ordinal as view id, set in NavigationAdapter.getView, so
                        // the sibling row is found by ordinal. The result is null when that row is
                        // not displayed.
                        uncheckView(parent.findViewById(NavItem.NAV_PROGRAMMER_MODE.ordinal()));
                        activity.refreshKeypad();
                        activity.refreshButtons();
                        close();
                    }
                    break;
                case NAV_PROGRAMMER_MODE:
                    if (calcState.isScientificMode()) {
                        calcState.selectMode(1);
                        checkView(view);
                        uncheckView(parent.findViewById(NavItem.NAV_SCIENTIFIC_MODE.ordinal()));
                        activity.refreshKeypad();
                        activity.refreshButtons();
                        close();
                    }
                    break;
                case NAV_EXPRESSION_VIEW:
                    // The expression view cannot be selected in RPN.
                    if (fragmentHost != null && !calcState.isRpn()) {
                        PagerController pager = (PagerController) fragmentHost.getDisplay(4);
                        // Nothing happens when there is no pager or it already shows the target
                        // page.
                        if (pager != null && pager.getSelectedPage() != 0) {
                            checkView(view);
                            uncheckView(parent.findViewById(NavItem.NAV_STACK_VIEW.ordinal()));
                            pager.scheduleSwitch(0, 300);
                            close();
                        }
                    }
                    break;
                case NAV_STACK_VIEW:
                    if (fragmentHost != null) {
                        PagerController pager = (PagerController) fragmentHost.getDisplay(4);
                        if (pager != null && pager.getSelectedPage() != 1) {
                            checkView(view);
                            uncheckView(parent.findViewById(NavItem.NAV_EXPRESSION_VIEW.ordinal()));
                            pager.scheduleSwitch(1, 200);
                            close();
                        }
                    }
                    break;
                case NAV_UPGRADE:
                    // The store app link is tried first. If no activity can handle it, the product
                    // web page is opened instead. An exception from that second launch is not
                    // caught.
                    try {
                        if (DisplayConfig.isAmazonDevice()) {
                            // try to display the product page in the official Amazon appstore
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                  .parse("amzn://apps/android?p=" + "com.example.app")));
                        } else {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                  .parse("market://details?id=" + "com.example.app")));
                        }
                    } catch (ActivityNotFoundException e) {
                        if (DisplayConfig.isAmazonDevice()) {
                            // try to display the product page in the official Amazon appstore's web browser
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                  Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + "com.example.app")));
                        } else {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                  .parse("http://play.google.com/store/apps/details?id=" + "com.example.app")));
                        }
                    }
                    // The drawer closes whichever page was launched.
                    close();
                    break;
                case NAV_SETTINGS:
                    Intent intent = new Intent(activity, PreferencesMenu.class);
                    activity.startActivity(intent);
                    close();
                    break;
                case NAV_ABOUT:
                    // The drawer is not closed here. closeAfterDelay marks it closed and posts a
                    // DelayedDrawerTask after 500 ms.
                    activity.showScreen(4);
                    closeAfterDelay(500);
                    break;
                case NAV_HELP:
                // Help and any unlisted item do nothing.
                default:
                    break;
            }
        }
    }

    /**
     * Marks the drawer as closed and posts a delayed drawer task.
     *
     * @param delay
     *           the delay in milliseconds
     */
    public void closeAfterDelay(int delay) {
        // Does nothing after dismiss(), when drawerLayout is null.
        if (drawerLayout != null) {
            // The flag is cleared at once, before the posted task runs.
            drawerOpen = false;
            drawerLayout.postDelayed(new DelayedDrawerTask(this), delay);
        }
    }
}

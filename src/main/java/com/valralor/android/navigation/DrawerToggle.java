package com.valralor.android.navigation;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.kxmanager.calc.R;

/**
 * Handles the opening and closing of the navigation drawer.
 */
class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

    final NavigationDrawerController controller;

    /**
     * Instantiates the drawer listener, which will handle the opening and closing of the navigation menu.
     * 
     * @param controller
     *           the navigation drawer controller
     */
    public DrawerToggle(NavigationDrawerController controller) {
        // The controller's activity and drawerLayout must be set before this runs, because both
        // are read here.
        super(controller.activity, controller.drawerLayout, R.string.drawer_open, R.string.drawer_closed);
        this.controller = controller;
    }

    /**
     * Called when the navigation drawer finishes opening.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Unlocking lets the user swipe the open drawer closed.
        controller.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // When open() has already set the flag, this is skipped, so the menu is not invalidated a
        // second time.
        if (!controller.drawerOpen) {
            controller.drawerOpen = true;

            // The activity may be null once the controller has been dismissed.
            if (controller.activity != null) {
                controller.activity.supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * Called when the navigation drawer finishes closing.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Relocking closed stops swiping it open. Opening then goes through the controller.
        controller.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (controller.drawerOpen) {
            controller.drawerOpen = false;

            if (controller.activity != null) {
                controller.activity.supportInvalidateOptionsMenu();
            }
        }
    }
}

/*
 * Runnable that only calls close on the controller passed to its constructor; the delay depends on
 * where the task is posted.
 */
package com.valralor.android.navigation;

/**
 * Runnable that closes the navigation drawer, posted with a delay.
 */
class DelayedDrawerTask implements Runnable {

    final NavigationDrawerController controller;

    DelayedDrawerTask(NavigationDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.close();
    }
}

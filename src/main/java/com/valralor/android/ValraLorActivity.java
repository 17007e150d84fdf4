/*
 * Fills the supplied list with navigation entries in three groups (calculator, display,
 * application), appending them in that order and skipping the display group when RPN mode is on.
 */
package com.valralor.android;

import android.util.SparseArray;

import com.valralor.android.navigation.NavItem;

import java.util.List;

public class ValraLorActivity extends CalculatorActivity {

	@Override
	public void addNavItems(List items) {
		// Each group begins with its divider entry, added ahead of that group's items.
		items.add(NavItem.DIV_CALCULATOR);
		items.add(NavItem.NAV_SCIENTIFIC_MODE);
		items.add(NavItem.NAV_PROGRAMMER_MODE);

		// The display section is left out in RPN.
		if (!isRpnMode()) {
			items.add(NavItem.DIV_DISPLAY);
			items.add(NavItem.NAV_EXPRESSION_VIEW);
			items.add(NavItem.NAV_STACK_VIEW);
		}

		items.add(NavItem.DIV_APPLICATION);
		items.add(NavItem.NAV_SETTINGS);
		items.add(NavItem.NAV_HELP);
		items.add(NavItem.NAV_ABOUT);
	}

	@Override
	public void setStateUpdaters(SparseArray updaters) {
	}

}

/*
 * Menu action that marks a statistic row for the memory-statistic operation and opens screen 8
 * with that row. The row is the entry's own object, so the operation set here stays on it until
 * something else sets one.
 */
package com.valralor.android.dialog;

import android.view.View;

import com.valralor.android.callback.ClickAction;
import com.valralor.units.StatisticRow;
import com.valralor.command.Operation;

class MemoryStatisticAction implements ClickAction {
	
	final StatisticsDialog owner;
	final StatisticEntry entry;
	
	MemoryStatisticAction(StatisticsDialog owner, StatisticEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void onAction(View view, int position) {
		StatisticRow statistic = entry.statistic;
		statistic.setOperation(Operation.MEMORY_STATISTIC);
		owner.activity.showScreenWithArg(8, statistic);
	}
}

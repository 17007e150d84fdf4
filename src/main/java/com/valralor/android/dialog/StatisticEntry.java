/*
 * Pairs a statistic row with its styled label for the statistics list. Its text joins label, type
 * name and name, for example "Mean : Sample : x̄".
 */
package com.valralor.android.dialog;

import android.text.Spanned;

import com.valralor.units.StatisticRow;

class StatisticEntry {
	
	public final StatisticRow statistic;
	public final Spanned label;
	
	public StatisticEntry(StatisticRow statistic, Spanned label) {
		this.statistic = statistic;
		this.label = label;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(label.toString());
		sb.append(" : ");
		sb.append(statistic.getTypeName());
		sb.append(" : ");
		sb.append(statistic.getName());
		return sb.toString();
	}
}

/*
 * Dialog that lists the engine's statistics. A tap sends one statistic to the engine as a
 * STATISTIC operation. A long press offers copy, copy-all and, when the value is not an error, a
 * memory action. The entries are built once, in the constructor, so values that change while the
 * dialog is open are not picked up.
 */
package com.valralor.android.dialog;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valralor.android.action.CopyTextAction;
import com.valralor.android.callback.DialogCallback;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.units.StatisticRow;
import com.valralor.command.Operation;
import com.kxmanager.calc.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatisticsDialog extends ItemListDialog {
	
	private StatisticsAdapter adapter = null;
	private ListView listView = null;
	/**
	 * Shared with the adapter through the package, and filled in the same order the engine returns
	 * its statistics.
	 */
	List entries = new ArrayList();
	
	public StatisticsDialog(DialogCallback callback) {
		super(callback);
		// The adapter is created before the list is filled, which works only because it reads
		// entries on demand.
		this.adapter = new StatisticsAdapter(this);
		StatisticRow statistic = null; StatisticEntry entry = null;
		for (Iterator it = engine.getStatistics().iterator(); it.hasNext();) {
			statistic = (StatisticRow)it.next();
			// The type description is styled as small text to form the row's label.
			Spanned label = MarkupTag.applyMarkup(statistic.getTypeDescription(), MarkupTag.SMALL_TEXT);
			entry = new StatisticEntry(statistic, label);
			this.entries.add(entry);
		}
	}
	
	/**
	 * Joins each entry's text, with a dashed separator line after each one, including the last.
	 */
	private String buildAllEntriesText() {
		StringBuilder sb = new StringBuilder();
		StatisticEntry entry = null;
		
		for (Iterator it = entries.iterator(); it.hasNext();) {
			entry = (StatisticEntry)it.next();
			sb.append(entry.toString()).append("\n------------\n");
		}
		
		return sb.toString();
	}

	@Override
	public int getDialogType() {
		return 6;
	}

	@Override
	public void addContextItems(Map actions, View view, int position) {
		StatisticEntry entry = (StatisticEntry)adapter.getItem(position);
		
		actions.put(activity.getString(R.string.contextual_action_copy), new CopyTextAction(entry.toString()));
		actions.put(activity.getString(R.string.contextual_action_copyall), new CopyTextAction(buildAllEntriesText()));
		
		// Rows whose number is an error get no memory action, so they can't be stored.
		if (!entry.statistic.getNumber().isError()) {
			actions.put(activity.getString(R.string.contextual_action_to_memory), new MemoryStatisticAction(this, entry));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.statistics_cancel_button) dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must come before the findViewById calls, or they return null.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.statistics_dialog);
		this.titleView = (TextView)findViewById(R.id.statistics_title);
		DisplayConfig.setTextSize(this.titleView, 13);
		TextView info = (TextView)findViewById(R.id.statistics_info);
		DisplayConfig.setTextSize(info, 13);
		info.setText(engine.getModeLabel());
		this.listView = (ListView)findViewById(R.id.statistics_list);
		this.listView.setAdapter(this.adapter);
		// This dialog handles both clicks and long clicks, so its base class must route long
		// clicks to addContextItems.
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		Button cancel = (Button)findViewById(R.id.statistics_cancel_button);
		DisplayConfig.setTextSize(cancel, 12);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		StatisticEntry entry = (StatisticEntry)adapter.getItem(position);
		StatisticRow result = entry.statistic;
		// The operation is set on the shared row object, so it replaces any memory-statistic mark
		// left by MemoryStatisticAction.
		result.setOperation(Operation.STATISTIC);
		engine.accepts(result);
		// Closes with cancel() rather than dismiss(), so a cancel listener, if one is set, also
		// runs.
		cancel();
	}
}

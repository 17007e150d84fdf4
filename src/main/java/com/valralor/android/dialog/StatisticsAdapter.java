/*
 * List adapter for the statistics dialog. Each row shows an entry's label in DejaVu Sans, the
 * statistic's type name and its name, read from the dialog's entries list when the row is drawn. A
 * new row is inflated and set up once, with its three text views kept in a holder tagged on the
 * row. A recycled row only gets new text.
 */
package com.valralor.android.dialog;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.FontCache;
import com.valralor.android.util.TextViewHolder;
import com.kxmanager.calc.R;

class StatisticsAdapter extends BaseAdapter {
	final StatisticsDialog dialog;
	private LayoutInflater inflater = null;
	private Typeface typeface = null;

	public StatisticsAdapter(StatisticsDialog dialog) {
		this.dialog = dialog;
		inflater = dialog.activity.getLayoutInflater();
		typeface = FontCache.getTypeface("fonts/DejaVuSans.ttf");
	}

	@Override
	public int getCount() {
		// Count and items come straight from dialog.entries, so the adapter keeps no list of its
		// own.
		return dialog.entries.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		StatisticEntry entry = (StatisticEntry) getItem(position);
		if (convertView == null) {
			holder = new TextViewHolder();
			convertView = inflater.inflate(R.layout.statistics_dialog_list_item, parent, false);
			// The holder is stored as the row's tag so the recycle branch can get back its text
			// views without calling findViewById.
			convertView.setTag(holder);
			holder.view = (TextView) convertView.findViewById(R.id.statistics_symbol);
			holder.label = (TextView) convertView.findViewById(R.id.statistics_description);
			holder.value = (TextView) convertView.findViewById(R.id.statistics_value);
			holder.view.setTypeface(typeface);
			DisplayConfig.setTextSize(holder.view, 14);
			// The description column is sized with a scale factor, while the value column uses the
			// plain size.
			DisplayConfig.setTextSizeScaled(holder.label, 20, 0.81f);
			DisplayConfig.setTextSize(holder.value, 20);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		holder.view.setText(entry.label);
		// The label view gets getTypeName and the value view gets getName, so the holder field
		// names do not describe what they show.
		holder.label.setText(entry.statistic.getTypeName());
		holder.value.setText(entry.statistic.getName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions, matching getItemId.
		return true;
	}
}

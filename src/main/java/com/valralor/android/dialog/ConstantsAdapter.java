/*
 * List adapter for the constants dialog. Each row shows a constant's symbol, name and value with
 * units, read from the static list that ConstantsDialog builds. Rows follow the view-holder
 * pattern: inflation, view lookups, font and text sizes are set once per new row, and recycled
 * rows only get new text.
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

class ConstantsAdapter extends BaseAdapter {
	final ConstantsDialog dialog;
	private LayoutInflater inflater = null;
	private Typeface typeface = null;

	public ConstantsAdapter(ConstantsDialog dialog) {
		this.dialog = dialog;
		inflater = dialog.activity.getLayoutInflater();
		// The DejaVu Sans typeface is used only for the symbol column.
		typeface = FontCache.getTypeface("fonts/DejaVuSans.ttf");
	}

	@Override
	public int getCount() {
		// The static list is filled in the ConstantsDialog constructor, which finishes before
		// onCreate attaches this adapter and the list asks for a count.
		return ConstantsDialog.constants.size();
	}

	@Override
	public Object getItem(int position) {
		return ConstantsDialog.constants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		ConstantItem item = (ConstantItem) getItem(position);
		if (convertView == null) {
			holder = new TextViewHolder();
			convertView = inflater.inflate(R.layout.constants_dialog_list_item, parent, false);
			// The holder is stored as the row's tag so the recycle branch can get back its three
			// text views without calling findViewById.
			convertView.setTag(holder);
			holder.view = (TextView) convertView.findViewById(R.id.constant_symbol);
			holder.label = (TextView) convertView.findViewById(R.id.constant_name);
			holder.value = (TextView) convertView.findViewById(R.id.constant_value);
			holder.view.setTypeface(typeface);
			DisplayConfig.setTextSize(holder.view, 14);
			// The name column is sized with a scale factor, while the symbol and value columns use
			// plain sizes.
			DisplayConfig.setTextSizeScaled(holder.label, 15, 0.83f);
			DisplayConfig.setTextSize(holder.value, 15);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		holder.view.setText(item.symbol);
		holder.label.setText(item.name);
		holder.value.setText(item.value);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions, matching getItemId.
		return true;
	}
}

/*
 * Adapter that draws each label of its ContextMenu as one text row with MarkupTag markup applied.
 * Item ids are the row positions.
 */
package com.valralor.android.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.kxmanager.calc.R;

/**
	 * Adapter
	 */
	class ContextMenuAdapter extends BaseAdapter {
		final ContextMenu menu;
		LayoutInflater inflater;

		ContextMenuAdapter(ContextMenu menu) {
			this.menu = menu;
			inflater = menu.activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return menu.labels.length;
		}

		@Override
		public Object getItem(int position) {
			return menu.labels[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as it is and only gets new text. A new row is inflated
			// without a parent and has its text size set once.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = (TextView) inflater.inflate(R.layout.context_item, null);
				DisplayConfig.setTextSize(textView, 12);
			}
			textView.setText(MarkupTag.applyMarkup((String) getItem(position)));
			return textView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}

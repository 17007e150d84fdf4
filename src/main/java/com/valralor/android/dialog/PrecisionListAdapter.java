/*
 * Feeds the precision dialog's list. Each row shows the item's position in one text view and the
 * item's styled text in another. The adapter reads the owner's items list on every call, so
 * changes to that list appear after the next refresh.
 */
package com.valralor.android.dialog;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.TextViewPair;
import com.kxmanager.calc.R;

class PrecisionListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	final PrecisionDialog owner;
	
	public PrecisionListAdapter(PrecisionDialog owner) {
		this.owner = owner;
		// The owner's activity must already be set when this adapter is built, because the
		// inflater comes from it.
		this.inflater = owner.activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids stay stable only while the items keep their order.
		return position;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewPair tag = null;
		
		// A recycled row already carries its TextViewPair tag, so the inflate, the view lookups
		// and the text sizing run only once per row view.
		if (convertView == null) {
			tag = new TextViewPair();
			convertView = this.inflater.inflate(R.layout.precision_dialog_list_item, parent, false);
			convertView.setTag(tag);
			tag.first = (TextView)convertView.findViewById(R.id.precision_value);
			tag.second = (TextView)convertView.findViewById(R.id.precision_display);
			
			DisplayConfig.setTextSize(tag.first, 14);
			DisplayConfig.setTextSize(tag.second, 18);
		} else {
			tag = (TextViewPair)convertView.getTag();
		}
		
		// The first column shows the position, for example "3" for the fourth item.
		tag.first.setText(String.valueOf(getItemId(position)));
		// Every item must be a Spanned, or this cast throws a ClassCastException.
		tag.second.setText((Spanned)getItem(position));
		
        return convertView;
    }
}

/*
 * Feeds the conversion dialog's list by reading rows straight from the host dialog's items list,
 * so the count and rows always match that list's current contents. Each row view carries a
 * TextViewPair tag: a new view is inflated and sized once, and a recycled view is only rebound
 * with its row's symbol and entry.
 */
package com.valralor.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.TextViewPair;
import com.kxmanager.calc.R;

class ConversionAdapter extends BaseAdapter
{
	final ConversionDialog host;
	
	private LayoutInflater inflater = null;
	
	public ConversionAdapter(ConversionDialog host)
	{
		this.host = host;
		
		inflater = (LayoutInflater)host.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override public int getCount()
	{
		return host.items.size();
	}

	@Override public Object getItem(int position)
	{
		return host.items.get(position);
	}

	/**
	 * The row position doubles as its id, so ids shift whenever items are inserted or removed.
	 */
	@Override public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		ConversionItem item = (ConversionItem) host.items.get(position);
		
		TextViewPair holder;
		
		if (view == null)
		{
			holder = new TextViewPair();
			
			view = inflater.inflate(R.layout.conversion_dialog_list_item, viewGroup, false);
			view.setTag(holder);
			
			holder.first  = (TextView)view.findViewById(R.id.conversion_symbol);
			holder.second = (TextView)view.findViewById(R.id.conversion_entry);
			
			// Sizes are set only when a view is inflated, because recycled views keep them.
			DisplayConfig.setTextSize(holder.first,  14);
			DisplayConfig.setTextSize(holder.second, 16);
		}
		else
		{
			holder = (TextViewPair)view.getTag();
		}

		holder.first .setText(item.symbol);
		holder.second.setText(item.entry);
		
		return view;
	}
}

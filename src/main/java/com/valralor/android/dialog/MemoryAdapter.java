/*
 * Binds memory rows from the owning dialog's items list, reading it on every call, so a reload
 * followed by notifyDataSetChanged shows the new rows. Each view caches its two text views in a
 * TextViewPair. Label size and alpha are set again on every bind, because a recycled view still
 * carries the previous row's settings.
 */
package com.valralor.android.dialog;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralor.android.display.StackEntry;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.TextViewPair;
import com.kxmanager.calc.R;

class MemoryAdapter extends BaseAdapter
{
	final MemoryDialog dialog;
	
	private LayoutInflater inflater = null;
	
	public MemoryAdapter(MemoryDialog dialog)
	{
		this.dialog = dialog;
		
		inflater = dialog.activity.getLayoutInflater();
	}

	@Override public int getCount()
	{
		return dialog.items.size();
	}

	@Override public Object getItem(int position)
	{
		return dialog.items.get(position);
	}
	
	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		StackEntry item = (StackEntry)getItem(position);
		
		TextViewPair holder;
		
		if (view == null)
		{
			holder = new TextViewPair();
			
			view = inflater.inflate(R.layout.memory_dialog_list_item, viewGroup, false);
			view.setTag(holder);
			
			holder.first  = (TextView)view.findViewById(R.id.memory_symbol);
			holder.second = (TextView)view.findViewById(R.id.memory_value);

			DisplayConfig.setTextSize(holder.second, 19);
		}
		else
		{
			holder = (TextViewPair)view.getTag();
		}
		
		// A one-character label uses size 14; longer labels go through setTextSizeScaled with
		// factor 0.75.
		if (item.entry.label.length() == 1)
			DisplayConfig.setTextSize(holder.first, 14);
		else
			DisplayConfig.setTextSizeScaled(holder.first, 14, 0.75f);
		
		// withAlpha replaces the alpha rather than multiplying it, so reading the current colors
		// from a recycled view still gives 255 or 96, never a compounded value.
		ColorStateList color = holder.first.getTextColors();
		if (item.entry.enabled)
			color = color.withAlpha(255);
		else
			color = color.withAlpha(96);
		
		holder.first.setTextColor(color);
		
		holder.first .setText(item.entry.label);
		holder.second.setText(item.text);
		// Programmer mode keeps each value on one line.
		holder.second.setSingleLine(dialog.engine.isProgrammerMode());
		
		return view;
	}
}

/*
 * Lists memory registers for one Entry operation, either a recall or a save, and applies the
 * chosen row. The entry that opened the dialog is kept and returned as the saved state; on a row
 * tap it is given the row index and submitted to the engine, and then the dialog cancels. Rows are
 * StackEntry wrappers rebuilt from the engine's memory rows by loadItems, which MemoryAdapter
 * reads directly and MemoryRemoveListener calls after removing a register.
 */
package com.valralor.android.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valralor.android.action.CopyTextAction;
import com.valralor.android.display.StackEntry;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.DialogCallback;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.command.Operation;
import com.valralor.calc.state.Entry;
import com.valralor.core.memory.RegisterRow;
import com.valralor.core.memory2.ValueEntry;
import com.kxmanager.calc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemoryDialog extends ItemListDialog
{
	List<StackEntry> items = new ArrayList<StackEntry>();
	
	MemoryAdapter adapter = null;
	
	private Entry item = null;
	
	private ListView list = null;

	public MemoryDialog(DialogCallback callback, Entry register)
	{
		super(callback);
		
		this.item = register;
		
		adapter = new MemoryAdapter(this);

		loadItems();
	}
	
	/**
	 * When the list is already shown, this must be followed by adapter.notifyDataSetChanged,
	 * because the adapter reads this list directly.
	 */
	final void loadItems()
	{
		items.clear();
		
		for (RegisterRow row : engine.getMemoryRows())
			items.add(new StackEntry(row));
	}
	
	/**
	 * One row per line, with a trailing newline; no rows gives an empty string.
	 */
	private String buildCopyText()
    {
        StringBuilder string = new StringBuilder();
        
        for (StackEntry entry : items)
        {
	        string.append(entry.toString());
	        string.append("\n");
        }
        
        return string.toString();
    }
	
	@Override public int getDialogType()
	{
		return 8;
	}
	
	/**
	 * The dialog manager casts this Entry back for type 8 on restore.
	 */
	@Override public Object createState()
	{
		return item;
	}
	
	@Override public void addContextItems(Map<String, ClickAction> map, View view, int position)
	{
		map.put(activity.getString(R.string.contextual_action_copy), new CopyTextAction(adapter.getItem(position).toString()));
		map.put(activity.getString(R.string.contextual_action_copyall), new CopyTextAction(buildCopyText()));
		
		if (((StackEntry)adapter.getItem(position)).entry.removable)
			map.put(activity.getString(R.string.contextual_action_remove), new MemoryRemoveListener(this));
	}
	
	@Override public void onClick(View view)
	{
		if (view.getId() == R.id.memory_button_back)
		{
			dismiss();
		}
		else if (view.getId() == R.id.memory_button_clear)
		{
			// The clear command carries index -1 instead of a row position. The button state is
			// refreshed from its operation, and the dialog cancels so the keypad is redrawn.
			ValueEntry opEntry = new ValueEntry(Operation.MEMORY_CLEAR, null, null, -1);
			engine.accepts(opEntry);
			activity.updateButtonState(opEntry.getValue());
			activity.showMessageRes(R.string.memory_cleared);
			cancel();
		}
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.memory_dialog);
		
		titleView = (TextView)findViewById(R.id.memory_title);
		DisplayConfig.setTextSize(titleView, 13);
		// A recall gets a fixed title; any other entry is titled "Save" followed by its label.
		if (item.getValue() == Operation.MEMORY_RECALL)
			titleView.setText("Memory Recall");
		else
		{
			String displayLabel = item.getLabel();
			// A label ending in the engine's first separator character loses just that one
			// character, and markup is then applied to the joined text.
			if (displayLabel.endsWith(engine.getSeparators().substring(0, 1)))
				displayLabel = displayLabel.substring(0, displayLabel.length()-1);
			
			titleView.setText(MarkupTag.applyMarkup("Save " + displayLabel));
		}
		
		TextView infoView = (TextView)findViewById(R.id.memory_info);
		DisplayConfig.setTextSize(infoView, 13);
		infoView.setText(engine.getModeLabel());
		
		list = (ListView)findViewById(R.id.memory_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		
		Button backButton = (Button)findViewById(R.id.memory_button_back);
		DisplayConfig.setTextSize(backButton, 12);
		backButton.setOnClickListener(this);
		
		Button clearButton = (Button)findViewById(R.id.memory_button_clear);
		if (item.getValue() == Operation.MEMORY_RECALL)
		{
			DisplayConfig.setTextSize(clearButton, 12);
			clearButton.setOnClickListener(this);
		}
		else
		{
			// hide the Clear button when we're not recalling
			clearButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The kept entry itself is changed to point at the tapped row, so its index also carries
		// into the state that createState returns.
		item.setIndex(position);
		engine.accepts(item);
		activity.updateButtonState(item.getValue());
		cancel();
	}
}

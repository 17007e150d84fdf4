/*
 * Offers one row per precision preview from the engine, with the current precision checked, and
 * sets the precision to the tapped row's position. The row index and the precision value are
 * therefore the same number: precision 3 checks and scrolls to the fourth row, and tapping that
 * row calls setPrecision(3). Long presses copy one preview or all of them.
 */
package com.valralor.android.dialog;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valralor.android.action.CopyTextAction;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.DialogCallback;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.MarkupTag;
import com.valralor.command.Operation;
import com.kxmanager.calc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrecisionDialog extends ItemListDialog
{
	private ListAdapter adapter = null;
	private ListView list       = null;
	
	List<Spanned> items = new ArrayList<Spanned>();
	
	public PrecisionDialog(DialogCallback callback)
	{
		super(callback);
		
		adapter = new PrecisionListAdapter(this);
		
		// Previews are read once here, so the list does not follow precision changes made while it
		// is open.
		for (String text : engine.getPrecisionPreviews())
		{
			items.add(MarkupTag.applyMarkup(text));
		}
	}
	
	/**
	 * Uses the unstyled text of each preview, one per line, with a trailing newline.
	 */
	private String buildCopyText()
    {
        StringBuilder string = new StringBuilder();
        
        for (Spanned entry : items)
        {
	        string.append(entry.toString());
	        string.append("\n");
        }
        
        return string.toString();
    }
	
	@Override public int getDialogType()
	{
		return 7;
	}
	
	@Override public void addContextItems(Map<String, ClickAction> map, View view, int position)
	{
		map.put(activity.getString(R.string.contextual_action_copy),    new CopyTextAction(items.get(position).toString()));
		map.put(activity.getString(R.string.contextual_action_copyall), new CopyTextAction(buildCopyText()));
	}

	@Override public void onClick(View view)
	{
		// Closing through dismiss skips the manager's keypad refresh, since no setting changed.
		if (view.getId() == R.id.precision_cancel_button)
			dismiss();
	}
	
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.precision_dialog);
		
		titleView = (TextView)findViewById(R.id.precision_title);
		DisplayConfig.setTextSize(titleView, 13);
		
		TextView infoView = (TextView)findViewById(R.id.precision_info);
		DisplayConfig.setTextSize(infoView, 13);
		infoView.setText(engine.getModeLabel());
        
        list = (ListView)findViewById(R.id.precision_list);
		list.setAdapter(adapter);
		// Single choice mode lets setItemChecked highlight only one row.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemChecked(engine.getPrecision(), true);
		list.setSelection(engine.getPrecision());
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		
		Button cancelButton = (Button)findViewById(R.id.precision_cancel_button);
		DisplayConfig.setTextSize(cancelButton, 12);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Updating the precision button state and then cancelling lets the manager refresh the
		// keypad.
		engine.setPrecision(position);
		activity.updateButtonState(Operation.PRECISION);
		cancel();
	}
}

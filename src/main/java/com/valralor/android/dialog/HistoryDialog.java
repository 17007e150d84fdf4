/*
 * Shows the calculator's history as a list, opened by the dialog manager as type 5. Tapping a row
 * within the history size submits Operation.历史 with that row's position and closes the dialog; the
 * clear button empties history, while the cancel button only closes it. Long presses fill the
 * shared context menu through the history adapter.
 */
package com.valralor.android.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valralor.android.display.HistoryAdapter;
import com.valralor.android.callback.BackHandler;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.DialogCallback;
import com.valralor.android.util.DisplayConfig;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;
import com.kxmanager.calc.R;

import java.util.Map;

public class HistoryDialog extends ItemListDialog implements BackHandler
{
	private HistoryAdapter adapter = null;
	
	private ListView list = null;
	
	public HistoryDialog(DialogCallback callback)
	{
		super(callback);

		// On tablets the adapter gets an undefined orientation instead of the current one.
		int orientation = DisplayConfig.isTablet() ? Configuration.ORIENTATION_UNDEFINED : DisplayConfig.getOrientation();
		
		adapter = new HistoryAdapter(activity, orientation, this);
	}
	
	@Override public int getDialogType()
	{
		return 5;
	}

	@Override public void addContextItems(Map<String, ClickAction> map, View view, int position)
	{
		adapter.addContextActions(map, view, position);
	}
	
	@Override
	public boolean hasHistory()
	{
		// Reports history as present only while the engine is not dirty.
		return !engine.isDirty();
	}
	
	@Override public void onClick(View view)
	{
		if (view.getId() == R.id.history_cancel_button)
		{
			// dismiss rather than cancel, since nothing changed and no keypad refresh is needed.
			dismiss();
		}
		else if (view.getId() == R.id.history_clear_button)
		{
			engine.accepts(Operation.CLEAR_HISTORY);
			activity.showMessageRes(R.string.history_cleared);
			// cancel, not dismiss, so the manager's cancel listener redraws the keypad after the
			// engine change.
			cancel();
		}
	}
	
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.history_dialog);
		
		titleView = (TextView)findViewById(R.id.history_title);
		DisplayConfig.setTextSize(titleView, 13);
		titleView.setText(activity.getString(R.string.history));
		
		TextView infoView = (TextView)findViewById(R.id.history_info);
		DisplayConfig.setTextSize(infoView, 13);
		// Shows the engine's current mode label under the title.
		infoView.setText(engine.getModeLabel());
		
		list = (ListView)findViewById(R.id.history_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		
		Button cancelButton = (Button)findViewById(R.id.history_cancel_button);
		DisplayConfig.setTextSize(cancelButton, 12);
		cancelButton.setOnClickListener(this);
		
		Button clearButton = (Button)findViewById(R.id.history_clear_button);
		DisplayConfig.setTextSize(clearButton, 12);
		clearButton.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rows at or past the history size are ignored and leave the dialog open.
		if (position < engine.getHistorySize())
		{
			CalcCommand opEntry = new CalcCommand(Operation.历史, position);
			engine.accepts(opEntry);
			cancel();
		}
	}
	
	@Override public void onStart()
	{
		list.setSelection(adapter.getCount() - 1); // select and show the last item - so the list is scrolled down to the bottom
	}
}

/*
 * Shows the full calculator stack in a list and lets roll up, roll down and Operation.降序 run
 * against it without closing. Each of those buttons submits its operation to the engine and then
 * notifies the adapter so the rows are redrawn; updateKeypad does the same when it is called
 * through the listener interface. Tapping a filled row submits Operation.复制 with the adapter's
 * reverseIndex for that row and cancels, so the manager refreshes the keypad. Rows whose
 * reverseIndex is at or past the stack size ignore taps and long presses.
 */
package com.valralor.android.dialog;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valralor.android.display.StackAdapter;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.DialogCallback;
import com.valralor.android.callback.StackDialogListener;
import com.valralor.android.util.DisplayConfig;
import com.valralor.android.util.FontCache;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;
import com.kxmanager.calc.R;

import java.util.Map;

public class StackDialog extends ItemListDialog implements StackDialogListener
{
	private ListView stackList = null;
	
	private StackAdapter adapter = null;
	
	public StackDialog(DialogCallback callback)
	{
		super(callback);
		
		// On tablets the adapter receives an undefined orientation rather than the current one.
		int orientation = DisplayConfig.isTablet() ? Configuration.ORIENTATION_UNDEFINED : DisplayConfig.getOrientation();

		adapter = new StackAdapter(activity, this, orientation);
	}
	
	@Override public int getDialogType()
	{
		return 1;
	}
	
	@Override public void addContextItems(Map<String, ClickAction> map, View view, int position)
	{
		adapter.addContextActions(map, view, position);
	}

	/**
	 * Called through StackDialogListener; it only notifies the adapter.
	 */
	@Override public void updateKeypad()
	{
		adapter.notifyDataSetChanged();
	}
	
	@Override public void onClick(View view)
	{
		if (view.getId() == R.id.stackview_button_roll_up)
		{
			engine.accepts(Operation.ROLL_UP);
			adapter.notifyDataSetChanged();
		}
		else if (view.getId() == R.id.stackview_button_roll_down)
		{
			engine.accepts(Operation.ROLL_DOWN);
			adapter.notifyDataSetChanged();
		}
		else if (view.getId() == R.id.stackview_button_drop)
		{
			engine.accepts(Operation.降序);
			adapter.notifyDataSetChanged();
		}
		else if (view.getId() == R.id.stackview_cancel_button)
		{
			// cancel, not dismiss, so the manager's cancel listener redraws the keypad after the
			// stack edits.
			cancel();
		}
	}
	
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stack_dialog);

		titleView = (TextView)findViewById(R.id.full_stack_title);
		DisplayConfig.setTextSize(titleView, 13);
		titleView.setText(activity.getString(R.string.stack));
		
		TextView infoView = (TextView)findViewById(R.id.full_stack_info);
		DisplayConfig.setTextSize(infoView, 13);
		// Shows the engine's current mode label under the title.
		infoView.setText(engine.getModeLabel());
		
		stackList = (ListView)findViewById(R.id.stackview_list);
		stackList.setAdapter(adapter);
		stackList.setOnItemClickListener(this);
		// Long clicks reach the override below, which filters out empty rows before calling the
		// inherited handler.
		stackList.setOnItemLongClickListener(this);
		
		// Only the two roll buttons use this font.
		Typeface typeface = FontCache.getTypeface("fonts/DejaVuSans.ttf");
		
		Button rollUpButton = (Button)findViewById(R.id.stackview_button_roll_up);
		rollUpButton.setTypeface(typeface);
		DisplayConfig.setTextSize(rollUpButton, 12);
		// The button shows the operation label minus its first character.
		rollUpButton.setText(Operation.ROLL_UP.getLabel().substring(1));
		rollUpButton.setOnClickListener(this);
		
		Button rollDownButton = (Button)findViewById(R.id.stackview_button_roll_down);
		rollDownButton.setTypeface(typeface);
		DisplayConfig.setTextSize(rollDownButton, 12);
		rollDownButton.setText(Operation.ROLL_DOWN.getLabel().substring(1));
		rollDownButton.setOnClickListener(this);
		
		Button dropButton = (Button)findViewById(R.id.stackview_button_drop);
		DisplayConfig.setTextSize(dropButton, 12);
		dropButton.setText(Operation.降序.getLabel());
		dropButton.setOnClickListener(this);
		
		Button cancelButton = (Button)findViewById(R.id.stackview_cancel_button);
		DisplayConfig.setTextSize(cancelButton, 12);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (adapter.reverseIndex(position) < engine.getStackSize())
		{
			// The command gets the stack index from reverseIndex, not the list position.
			CalcCommand opEntry = new CalcCommand(Operation.复制, adapter.reverseIndex(position));
			engine.accepts(opEntry);
			cancel();
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// If this is an empty row then don't show the context menu.
		return adapter.reverseIndex(position) >= engine.getStackSize() ? false : super.onItemLongClick(parent, view, position, id);
	}
	
	@Override public void onStart()
	{
		stackList.setSelection(adapter.getCount() - 1); // select and show the last item - so the list is scrolled down to the bottom
	}
}

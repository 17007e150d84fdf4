/*
 * Owns the single open item-list dialog and context menu for the calculator activity, creating
 * dialogs by numeric type and tracking their dismissal. openDialog replaces any current dialog and
 * registers the manager as its dismiss and cancel listener, and onDismiss clears the reference
 * only for the dialog still held. save writes the current type to preferences and the dialog's
 * state object to a private file; restore reads that file back to reopen the same dialog with its
 * state. Once dismiss() detaches the activity, openDialog and showContextMenu do nothing.
 */
package com.valralor.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.DialogCallback;
import com.valralor.calc.state.Entry;
import com.valralor.core.memory2.ThrowableFormatter;
import com.kxmanager.calc.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class DialogManager implements DialogCallback
{
	private static final String TAG = DialogManager.class.getSimpleName();

	private CalculatorActivity activity = null;
	
	private ItemListDialog dialog   = null;
	private ContextMenu contextMenu = null;
	
	public DialogManager(CalculatorActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Same path as a restore that found no saved state, so the dialog gets a null state.
	 */
	public void show(int dialogMode) {
		openDialog(dialogMode, null);
	}
	
	/**
	 * A missing file or an unreadable object is only logged; the dialog still opens, with a null
	 * state.
	 */
	public void restore(int type, CalculatorActivity activity) {
		Object obj = null;
	    
	    String  fileName  = activity.getString(R.string.RESTORE_DIALOG_FILE);
	    
	    // 0 means no dialog was showing, so there is no saved state to read
	    if (type != 0) {
		    ObjectInputStream input = null;
		    try {
		    	input = new ObjectInputStream(activity.openFileInput(fileName) );
		        obj = input.readObject();
		    }
		    catch (Throwable e) {
		        Log.d(TAG, "Could not deserialize the Dialog State: " + ThrowableFormatter.format(e));
		    }
		    finally {
		    	try {
		    		if (input != null)
		    			input.close();
		    	}
		    	catch (IOException e) { Log.d(TAG, "Could not close InputStream: " + ThrowableFormatter.format(e)); }
		    }
	    }
	    
	    openDialog(type, obj);
	}
	
	@Override
	public void openDialog(int type, Object state)
	{
		if (isAttached())
		{
			// Dismissing first also drops any context menu, so at most one dialog and one menu
			// exist at a time.
			dismissDialog();
			
			// These numbers match each dialog's getDialogType(), so the type written by save reopens the
			// same dialog.
			switch (type)
			{
			case 1:  dialog = new StackDialog      (this);            break;
			case 2:  dialog = new ConstantsDialog  (this);            break;
			case 3:  dialog = new ConversionDialog (this, (DialogState)state); break;
			case 4:  dialog = new AboutDialog      (this);            break;
			case 5:
				// The previous dialog is already dismissed at this point, so an empty history
				// leaves no dialog open, only the message.
				if (activity.getCalculator().getHistorySize() == 0)
			    {
					activity.showMessageRes(R.string.no_history);
					return;
			    }
			    dialog = new HistoryDialog(this);
			    break;
			case 6:  dialog = new StatisticsDialog (this);            break;
			case 7:  dialog = new PrecisionDialog  (this);            break;
			case 8:  dialog = new MemoryDialog     (this, (Entry)state);    break;
			default: dialog = null; return;
			}
			// Both callbacks route back to this manager, which redraws the keypad on cancel and
			// clears the dialog reference on dismiss.
			dialog.setOnDismissListener(this);
			dialog.setOnCancelListener(this);
			dialog.show();
		}
	}
	
	public void save(CalculatorActivity activity, SharedPreferences.Editor editor)
	{
		// Type 0 is stored when no dialog is open, which restore treats as nothing to reopen.
		editor.putInt(this.activity.getString(R.string.RESTORE_DIALOG_SHOWING), getType());
		String fileName = activity.getString(R.string.RESTORE_DIALOG_FILE);
		Object state    = getState();
	    
	    ObjectOutputStream output = null;
		try
		{
			output = new ObjectOutputStream(activity.openFileOutput(fileName, Context.MODE_PRIVATE));
        	// With no dialog the state is null and a null object is written; state that cannot be
        	// serialized makes the write fail, which is only logged.
        	output.writeObject(state);
		}
		catch (Throwable e) {
			Log.d(TAG, "Could not serialize the Dialog State: " + ThrowableFormatter.format(e));
		}
		finally {
	    	try {
	    		if (output != null)
	    			output.close();
	    	}
	    	catch (IOException e) { Log.d(TAG, "Could not close OutputStream: " + ThrowableFormatter.format(e)); }
	    }
	}
	
	public void showContextMenu(Map<String, ClickAction> map, View view, int position)
	{
		if (isAttached())
		{
			dismissContextMenu();
						
			contextMenu = new ContextMenu(activity, view, map, position);
			contextMenu.setOnDismissListener(this);
			contextMenu.showNearAnchor();
		}
	}
	
	public boolean isAttached()
	{
		return activity != null;
	}
	
	/**
	 * True only while attached and holding no dialog; an open context menu does not count.
	 */
	public boolean isIdle()
	{
		return isAttached() && dialog == null;
	}
	
	public Object getState()
	{
		return dialog != null ? dialog.createState() : null;
	}
	
	@Override
	public void dismiss()
	{
		activity = null;
	}
	
	public int getType()
	{
		return dialog != null ? dialog.getDialogType() : 0;
	}
	
	@Override
	public CalculatorActivity getCalculator()
	{
		return activity;
	}
	
	public void dismissDialog()
	{
		dismissContextMenu();
		
		if (dialog != null)
			dialog.dismiss();
		
		dialog = null;
	}
	
	public void dismissContextMenu()
	{
		if (contextMenu != null)
			contextMenu.dismiss();
		
		contextMenu = null;
	}
	
	// implement OnCancelListener and OnDismissListener
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// The dialogs call cancel after submitting work to the engine, so the keypad is redrawn
		// here before the usual dismiss handling.
		if (isAttached())
          activity.refreshKeypad();
      
		onDismiss(dialog);
	}
	
	@Override
	public void onDismiss()
	{
		// Clears only the menu reference, so a later dismissContextMenu does not dismiss it again.
		contextMenu = null;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Android delivers dismiss callbacks through a message, so a replaced dialog's callback
		// can arrive after openDialog has stored its successor; the identity check keeps that late
		// call from clearing the new dialog.
		if (dialog == this.dialog)
			this.dialog = null;
	}
}

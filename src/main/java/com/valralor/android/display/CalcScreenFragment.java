package com.valralor.android.display;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.callback.ConfirmListener;
import com.valralor.android.callback.StackDialogListener;
import com.valralor.android.util.DisplayConfig;
import com.valralor.command.CalcCommand;
import com.valralor.command.Operation;
import com.kxmanager.calc.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The 'Calculator Screen' fragment. It shows a list of stack items that can be clicked or long-clicked to
 * perform various operations.
 */
public class CalcScreenFragment extends Fragment implements AdapterView.OnItemClickListener,
      AdapterView.OnItemLongClickListener, ConfirmListener, StackDialogListener {

   private CalculatorActivity activity = null;

   private StackAdapter adapter = null;

   private ListView listView = null;


   @Override
   public void onAttach(Activity host) {
      super.onAttach(host);
      // The host must be a CalculatorActivity. Any other activity throws ClassCastException here.
      this.activity = (CalculatorActivity) host;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      // The stack items are displayed using a simple ListView.
      listView = (ListView) inflater.inflate(R.layout.calc_screen_listview, container, false);

      // Assign listeners so we can respond to click and long click events.
      listView.setOnItemClickListener(this);
      listView.setOnItemLongClickListener(this);
      return listView;
   }

   @Override
   public void onResume() {
      super.onResume();
      // A new adapter is created on every call, replacing the previous one. Until the first call,
      // adapter is null and isBound() returns false.
      adapter = new StackAdapter(activity, this, DisplayConfig.getOrientation());
      listView.setAdapter(adapter);
   }

   @Override
   public void dismiss() {
      // release the references held by this fragment
      activity = null;
      // Clearing these makes isBound() return false, so later clicks, refreshes and keypad updates
      // do nothing.
      listView = null;
      adapter = null;
   }

   /**
    * Returns true if the fragment is ready to be interacted with.
    * 
    * @return true if our activity and stack list are still ready for interaction, false otherwise
    */
   public boolean isBound() {
      // listView is not checked. Binding depends only on activity and adapter being set.
      return activity != null && adapter != null;
   }

   /**
    * Refreshes the items displayed in the stack list.
    */
   @Override
   public void confirm() {
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   /**
    * Refreshes the state of the calculator keypad.
    */
   @Override
   public void updateKeypad() {
      if (isBound()) {
         activity.refreshKeypad();
      }
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {

      // Rows whose stack index is not below the calculator's max length are ignored.
      if (isBound() && adapter.reverseIndex(position) < activity.getCalculator().getStackSize()) {

         // load this item into the open register
         CalcCommand cmd = new CalcCommand(Operation.复制, adapter.reverseIndex(position));
         activity.getCalculator().accepts(cmd);

         // The keypad is refreshed after the command so it reflects the loaded item.
         activity.refreshKeypad();
      }
   }

   @Override
   public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

      if (isBound()) {

         int stackPosition = adapter.reverseIndex(position);

         if (activity.canInput() && stackPosition < activity.getCalculator().getStackSize()) {

            // LinkedHashMap keeps insertion order, which becomes the order the pop-up menu shows
            // the actions.
            Map actions = new LinkedHashMap();

            adapter.addContextActions(actions, view, position);

            // the top of the stack also gets the activity's own actions
            if (stackPosition == 0) {
               activity.addContextActions(actions, view, position);
            }

            addContextActions(actions, view, position);

            // When no action was added, the menu is skipped and false is returned, so the long
            // click is not consumed.
            if (!actions.isEmpty()) {
               activity.showPopupMenu(actions, view, position);
               return true;
            }
         }
      }
      // Returning false tells the list the long click was not handled.
      return false;
   }

   /**
    * Adds this fragment's own actions to the pop-up menu; it adds none.
    * 
    * @param actions
    *           the pop-up menu actions, in display order
    * @param view
    *           the List View row that was clicked
    * @param position
    *           the position of the row that was clicked
    */
   @Override
   public void addContextActions(Map actions, View view, int position) {}
}

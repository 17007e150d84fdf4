/*
 * Popup menu whose rows are the keys of a label-to-action map, in the map's iteration order.
 * Choosing a row runs its ClickAction with the anchor view and the position the menu was opened
 * for, then closes the menu. Closing calls dismiss on each action that is Dismissable and empties
 * the map, so no action can run after the menu is gone. ContextMenuAdapter draws the rows from the
 * labels array taken at construction.
 */
package com.valralor.android.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valralor.android.callback.ClickAction;
import com.valralor.android.callback.Dismissable;
import com.valralor.android.util.DisplayConfig;
import com.kxmanager.calc.R;

import java.util.Collection;
import java.util.Map;

/**
 * ContextMenu - a custom PopupWindow-based context menu, shown next to
 * the view that was long-clicked and kept within the screen bounds.
 */
public class ContextMenu extends PopupWindow implements AdapterView.OnItemClickListener {
    // Instance variables
    Activity activity = null;
    /**
     * This is a snapshot of the map's keys. The adapter reads it directly, and onItemClick uses a
     * label to look the action back up in actions.
     */
    String[] labels = null;

    private Map actions = null;
    private ListView listView = null;
    private ListAdapter adapter = null;
    private View anchor = null;
    /**
     * This is the position of the long-pressed item in the calling list, handed to the chosen
     * action. It is not the index of a menu row.
     */
    private int position = 0;

    /**
     * Constructor - creates a new ContextMenu object for the given parameters.
     */
    public ContextMenu(Activity host, View anchor, Map actions, int position) {
        super(host.getLayoutInflater().inflate(R.layout.context_menu, null), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Resources resources = host.getResources();
        setBackgroundDrawable(ContextCompat.getDrawable(host, R.drawable.dropdown_menu_background));
        setWidth(resources.getDimensionPixelSize(R.dimen.context_dialog_width));
        setClippingEnabled(false);
        setTouchable(true);
        setFocusable(true);
        this.activity = host;
        this.anchor = anchor;
        this.position = position;
        this.actions = actions;
        // The array follows the map's iteration order, so the LinkedHashMap from ItemListDialog
        // keeps rows in the order they were added.
        labels = (String[]) actions.keySet().toArray(new String[actions.size()]);
        adapter = new ContextMenuAdapter(this);
        // The root of the inflated context_menu layout must be a ListView, or this cast fails.
        listView = (ListView) this.getContentView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Displays the context menu near the view that was long-clicked.
     */
    public void showNearAnchor() {
        int dy = 0;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The height is estimated by measuring only the first row at the fixed menu width. For 3
        // rows 40 px tall, 1 px dividers and a 30 px margin, the height is (40+1)*3+30 = 153.
        View view = adapter.getView(0, null, listView);
        view.measure(
                View.MeasureSpec.makeMeasureSpec(activity.getResources().getDimensionPixelSize(R.dimen.context_dialog_width), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int margin = (int) DisplayConfig.scaleDensity(15f);
        int width = view.getMeasuredWidth();
        int height = (view.getMeasuredHeight() + listView.getDividerHeight()) * adapter.getCount() + margin;
        int dx = (DisplayConfig.getWidth() - (location[0] + width));
        dy = (DisplayConfig.getHeight() - (location[1] + anchor.getHeight() + height));
        // dx is the room left to the right of the menu. If it is positive, the menu fits and is
        // not shifted. Otherwise it moves left by the overflow, but not past the screen's left
        // edge. For example, a 1080 px screen, anchor x 900 and width 300 give dx = -120.
        if (dx > 0) {
            dx = 0;
        } else if (location[0] + dx < 0) {
            dx = -location[0];
        }
        // dy works the same way below the anchor. If there is not enough room, the menu moves up
        // by the overflow, clamped so that location[1] + dy is not negative.
        if (dy <= 0) {
            if (location[1] + dy < 0) {
                dy = -location[1];
            }
        } else {
            dy = 0;
        }
        showAsDropDown(anchor, dx, dy);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // actions is set to null after cleanup, so a second dismiss skips this block.
        if (actions != null) {
            for (ClickAction action : (Collection<ClickAction>) actions.values()) {
                if (action instanceof Dismissable) {
                    ((Dismissable) action).dismiss();
                }
            }
            actions.clear();
            actions = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's label is the key. If no action is found, the menu just closes.
        ClickAction action = (ClickAction) actions.get(adapter.getItem(position));
        if (action != null) {
            action.onAction(anchor, this.position);
        }
        dismiss();
    }

}

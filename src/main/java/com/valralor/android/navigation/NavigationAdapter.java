/*
 * Feeds the drawer's ListView with the NavItem values the activity supplies, drawing categories as
 * dimmed, disabled text rows and entries as checkable rows. An item's kind serves as both its
 * enabled flag and its view type. Its ordinal serves as row id and view id, so click handling can
 * map an id back into NavItem.ALL and find sibling rows. reload re-queries the activity and
 * notifies the list.
 */
package com.valralor.android.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralor.android.CalculatorActivity;
import com.valralor.android.types.CheckableLinearLayout;
import com.valralor.android.util.DisplayConfig;
import com.kxmanager.calc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the navigation items in the navigation drawer.
 */
public class NavigationAdapter extends BaseAdapter {

    private CalculatorActivity activity = null;

    private LayoutInflater inflater = null;

    private List items = new ArrayList();

    /**
     * Instantiates a navigation adapter.
     * 
     * @param activity
     *           the home activity
     */
    public NavigationAdapter(CalculatorActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        loadItems();
    }

    private void loadItems() {
        items.clear();
        // The activity decides which NavItem values appear and in what order; clearing first keeps
        // a reload from duplicating entries.
        activity.addNavItems(items);
    }

    /**
     * Reloads the items and notifies observers that they may have changed.
     */
    public void reload() {
        loadItems();
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only category rows (kind 0) are disabled, so headers are not clickable.
        return ((NavItem) getItem(position)).kind != 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        // The two view types match the two kind values, 0 and 1. getItemViewType returns kind
        // directly, so a kind outside that range would break view recycling.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((NavItem) items.get(position)).kind;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An enum ordinal never changes for a constant, which is why hasStableIds can return true.
        return ((NavItem) items.get(position)).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavItem navItem = (NavItem) getItem(position);
        View mainView = null;
        TextView label = null;

        // categories use a plain text layout, items a checkable layout
        if (navItem.kind == 0) {
            // A recycled view is reused for a category only if it is not a checkable item row.
            if (convertView != null && !(convertView instanceof CheckableLinearLayout)) {
                mainView = convertView;
            } else {
                mainView = inflater.inflate(R.layout.nav_category_item, parent, false);
            }
            label = (TextView) mainView;
            // Alpha 128 of 255 dims the header text to about half opacity.
            label.setTextColor(label.getTextColors().withAlpha(128));
            DisplayConfig.setTextSizeScaled(label, 21, .7f);

        } else {
            if (convertView != null && !(convertView instanceof TextView)) {
                mainView = convertView;
            } else {
                mainView = inflater.inflate(R.layout.nav_list_item, parent, false);
            }
            // The view id equals the ordinal, so the controller can find sibling rows with
            // findViewById(NavItem.X.ordinal()).
            mainView.setId(navItem.ordinal());
            label = (TextView) mainView.findViewById(R.id.nav_list_item);
            DisplayConfig.setTextSize(label, 21);

            CheckableLinearLayout linearLayout = (CheckableLinearLayout) mainView;
            switch (navItem) {

                case NAV_SCIENTIFIC_MODE:
                    linearLayout.setChecked(activity.isScientificMode());
                    break;

                case NAV_PROGRAMMER_MODE:
                    linearLayout.setChecked(activity.isProgrammerMode());
                    break;

                // checked when the current stack depth is 0
                case NAV_EXPRESSION_VIEW:
                    // Page 0 is the page the controller's expression item switches the pager to.
                    linearLayout.setChecked(activity.getDisplayPage() == 0);
                    break;

                // checked when the current stack depth is 1
                case NAV_STACK_VIEW:
                    linearLayout.setChecked(activity.getDisplayPage() == 1);
                    break;


                // Items with no mode or page state, such as settings or about, are always shown
                // unchecked.
                default:
                    linearLayout.setChecked(false);
                    break;
            }
        }
        label.setText(navItem.label);
        return mainView;
    }
}

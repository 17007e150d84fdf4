package com.valralor.android.navigation;

/**
 * Basic navigation drawer item.
 */
public enum NavItem {
    /**
     * Declaration order fixes the ordinals, which serve as list ids, view ids and indexes into
     * ALL. Reordering changes all three.
     */
    DIV_CALCULATOR(0, "模式"),
    DIV_DISPLAY(0, "显示"),
    DIV_APPLICATION(0, "应用"),
    NAV_SCIENTIFIC_MODE(1, "科学"),
    NAV_PROGRAMMER_MODE(1, "程序"),
    NAV_EXPRESSION_VIEW(1, "表达式"),
    NAV_STACK_VIEW(1, "堆显示"),
    NAV_UPGRADE(1, "Upgrade"),
    NAV_HELP(1, "版本-1.0"),
    NAV_SETTINGS(1, "设置"),
    NAV_ABOUT(1, "关于");

    /** set of all possible menu items */
    public static final NavItem[] ALL = values();

    /** category (0) vs. selectable item (1) */
    public final int kind;

    /** title */
    public final String label;


    /**
     * Instantiates a new nav item.
     * 
     * @param kind
     *           the type of nav item (category or item)
     * @param label
     *           the label to show for this nav item
     */
    private NavItem(int kind, String label) {
        // kind must be 0 or 1, since NavigationAdapter uses it as a view type out of two.
        this.kind = kind;
        this.label = label;
    }
}

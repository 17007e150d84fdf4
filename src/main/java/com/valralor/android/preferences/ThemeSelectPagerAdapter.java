/*
 * Supplies one page per theme id in the preference's themeIds array, and each page is an inflated
 * layout showing that theme's thumbnail. The page title is the theme's label. It reads
 * layoutInflater and themeIds straight from the ThemeSelectPreference it was built with, so both
 * must be set before the pager asks for pages.
 */
package com.valralor.android.preferences;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valralor.android.settings.Theme;
import com.kxmanager.calc.R;

/**
 * Pager adapter for theme choices.
 */
class ThemeSelectPagerAdapter extends PagerAdapter {
    final ThemeSelectPreference preference;

    ThemeSelectPagerAdapter(ThemeSelectPreference preference) {
        this.preference = preference;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = preference.layoutInflater.inflate(R.layout.theme_select_page, container, false);
        ImageView image = (ImageView) page.findViewById(R.id.theme_select_image);

        Theme theme = Theme.fromId(preference.themeIds[position]);
        image.setImageResource(theme.getThumbnailResId());

        // The page must be added to the container here. The returned view is the key that
        // isViewFromObject compares by identity and that destroyItem removes.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return preference.themeIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Theme.fromId(preference.themeIds[position]).getLabel();
    }
}

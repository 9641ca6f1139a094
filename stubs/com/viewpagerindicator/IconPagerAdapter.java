// Working replacement for ViewPagerIndicator's IconPagerAdapter (com.viewpagerindicator): a pager
// adapter that gives each page an indicator icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}

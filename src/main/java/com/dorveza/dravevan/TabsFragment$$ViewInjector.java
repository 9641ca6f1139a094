/*
 * Binds the views of a TabsFragment layout to the fragment's fields, and later unbinds them.
 * inject looks up each view by id in the given source through the ButterKnife finder, casts it to
 * the field's widget type and stores it. The select-locality view also gets a click handler that
 * calls openGlobalSearch. reset sets the same nine fields back to null so the fragment no longer
 * holds the view tree.
 */
package com.dorveza.dravevan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TabsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TabsFragment target, Object source) {
        View view;
        // The quoted string only describes the binding to the finder for its messages when a
        // required view is missing; its field names do not have to match the fields assigned here.
        view = finder.findRequiredView(source, R.id.select_locality_view, "field 'mSelectLocalityView' and method 'openGlobalSearch'");
        target.selectLocalityView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens global search once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.openGlobalSearch();
                    }
                });
        view = finder.findRequiredView(source, R.id.background_blackout_view, "field 'mBlackoutView'");
        target.blackoutView = view;
        view = finder.findRequiredView(source, R.id.action_bar_tabs_view, "field 'mActionBar'");
        target.actionBar = view;
        view = finder.findRequiredView(source, R.id.select_location_scan_icon_linear_layout, "field 'mActionBarQuickFilterContainerLayout'");
        // Each cast must match the widget type the layout declares for that id, or inject throws
        // ClassCastException.
        target.quickFilterContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.filter_icon_image, "field 'mFilterIconImage'");
        target.filterIconImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tab_header_text_view_locality_name, "field 'mActionTextViewLocationName'");
        target.locationNameText = (TextView) view;
        view = finder.findRequiredView(source, R.id.fragment_child_container, "field 'mChildFragmentContainer'");
        target.childFragmentContainer = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.select_locality_tabs_list_view, "field 'mTabsListView'");
        target.tabsListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.fragment_container_white_screen, "field 'mWhiteScreen'");
        target.whiteScreen = (RelativeLayout) view;
    }

    /**
     * Must clear exactly the fields that inject assigns; a new binding in inject needs a matching
     * null here.
     */
    public static void reset(TabsFragment target) {
        target.selectLocalityView = null;
        target.blackoutView = null;
        target.actionBar = null;
        target.quickFilterContainer = null;
        target.filterIconImage = null;
        target.locationNameText = null;
        target.childFragmentContainer = null;
        target.tabsListView = null;
        target.whiteScreen = null;
    }
}

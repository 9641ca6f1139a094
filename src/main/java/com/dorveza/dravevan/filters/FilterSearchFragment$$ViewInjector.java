/*
 * Binds the search fragment's views from a root view: the query field, the list and the error
 * layout go into the target's fields. Both back buttons are wired to submitFilters through
 * ButterKnife's debouncing click listener, so a rapid second tap does not submit again. reset
 * clears the three view fields but leaves the click listeners on the views.
 */
package com.dorveza.dravevan.filters;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class FilterSearchFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FilterSearchFragment target, Object source) {
        // findRequiredView fails with an error quoting the given description when the id is not
        // found in the source.
        target.queryText = (CustomEditText) finder.findRequiredView(source, R.id.cuisines_query_text, "field 'mUserTagsQueryText'");
        target.tagsList = (ListView) finder.findRequiredView(source, R.id.cuisines_list, "field 'mTagsListView'");
        target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.cuisine_error_layout, "field 'mErrorRelativeLayout'");
        View view;
        // Both buttons submit the filters; neither has a separate back-only handler.
        view = finder.findRequiredView(source, R.id.cuisine_search_back_btn, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.submitFilters();
            }
        });
        view = finder.findRequiredView(source, R.id.cuisine_back_btn, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.submitFilters();
            }
        });
    }

    /**
     * Nulls only the view fields, so the fragment stops holding views once they are torn down.
     */
    public static void reset(FilterSearchFragment target) {
        target.queryText = null;
        target.tagsList = null;
        target.errorLayout = null;
    }
}

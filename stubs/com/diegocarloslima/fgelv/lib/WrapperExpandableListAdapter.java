// Working replacement for FloatingGroupExpandableListView's WrapperExpandableListAdapter
// (com.diegocarloslima.fgelv.lib), written from the app's calls: wraps the app's adapter for a
// FloatingGroupExpandableListView, passing every call through (view types included).
package com.diegocarloslima.fgelv.lib;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.HeterogeneousExpandableList;

public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {
    private final ExpandableListAdapter wrapped;

    public WrapperExpandableListAdapter(ExpandableListAdapter adapter) {
        wrapped = adapter;
    }

    ExpandableListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return wrapped.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return wrapped.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wrapped.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return wrapped.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wrapped.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return wrapped.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return wrapped.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return wrapped.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return wrapped.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        wrapped.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        wrapped.onGroupCollapsed(groupPosition);
    }

    @Override
    public int getGroupTypeCount() {
        return wrapped instanceof HeterogeneousExpandableList
                ? ((HeterogeneousExpandableList) wrapped).getGroupTypeCount() : 1;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return wrapped instanceof HeterogeneousExpandableList
                ? ((HeterogeneousExpandableList) wrapped).getGroupType(groupPosition) : 0;
    }

    @Override
    public int getChildTypeCount() {
        return wrapped instanceof HeterogeneousExpandableList
                ? ((HeterogeneousExpandableList) wrapped).getChildTypeCount() : 1;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return wrapped instanceof HeterogeneousExpandableList
                ? ((HeterogeneousExpandableList) wrapped).getChildType(groupPosition, childPosition) : 0;
    }
}

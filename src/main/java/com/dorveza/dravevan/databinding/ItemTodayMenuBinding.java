/*
 * Binds a daily-menu section header to a DailyMenuViewModel: the title text shows viewModel.title,
 * and the RecyclerView is only exposed as a public field for other code to fill. The title is read
 * when the view model is set or the binding is invalidated. Nothing is observed, so later title
 * changes appear only after setViewModel or invalidateAll.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ItemTodayMenuBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView carries no binding expression, so it is found by id at index 2, and the
        // constructor does not clear its tag.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    private final CustomTextView titleText;
    public final RecyclerView recyclerView;
    // variables
    private DailyMenuViewModel viewModel;

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public ItemTodayMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three entries: the root at 0, the title at 1 and the RecyclerView at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (CustomTextView) bindings[1];
        this.titleText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Falls inside the 0x3 mask in executeBindings(), so the title is rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 74 is the binding id of the viewModel variable
        if (74 == variableId) {
            setViewModel((DailyMenuViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(DailyMenuViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x1 falls inside the 0x3 mask, so the next pass rewrites the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local field slots are reserved, so no field change can arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a change made during the pass for the next
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTitle = null;
        DailyMenuViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.title
                viewModelTitle = viewModel.title;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model the title text is set to null.
            TextViewBindingAdapter.setText(titleText, viewModelTitle);
        }
    }

    public static ItemTodayMenuBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for item_today_menu is accepted; a view from any other layout makes
        // bind throw.
        if (!"layout/item_today_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTodayMenuBinding(component, view);
    }
}

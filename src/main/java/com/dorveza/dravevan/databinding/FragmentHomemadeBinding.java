/*
 * Binds a collapsible tab header to a TabHeaderViewModel, which is itself observable. The view
 * model is registered in listener slot 0, and each property change it reports maps to its own bit
 * in dirtyFlags. executeBindings reads the bits and re-queries only the getters whose masks are
 * hit. It then applies visibility, click listeners, clickability and the title to the header
 * views. Instances are created through bind, which checks the root's layout tag.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.homemade.TabHeaderViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class FragmentHomemadeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View tabButton;
    public final LinearLayout tabLayout;
    public final CustomTextView tabTitle;
    public final RelativeLayout rootLayout;
    public final ImageView tabIcon;
    public final RecyclerView tabList;
    public final FrameLayout badgeContainer;

    private TabHeaderViewModel tabHeaderViewModel;
    /**
     * Bits: 0x1 means the view model was set or changed as a whole; 0x2, 0x4, 0x8, 0x10 and 0x20
     * stand for fieldIds 8, 7, 32, 73 and 63 in turn; 0x40 means a full refresh.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tab_list, 6);
    }

    public FragmentHomemadeBinding(DataBindingComponent bindingComponent, View root) {
        // One listener slot, holding the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds);
        this.tabButton = (View) bindings[1];
        this.tabButton.setTag(null);
        this.tabLayout = (LinearLayout) bindings[2];
        this.tabLayout.setTag(null);
        this.tabTitle = (CustomTextView) bindings[3];
        this.tabTitle.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabIcon = (ImageView) bindings[4];
        this.tabIcon.setTag(null);
        this.tabList = (RecyclerView) bindings[6];
        this.badgeContainer = (FrameLayout) bindings[5];
        this.badgeContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone matches every mask in executeBindings, so all views refresh.
            dirtyFlags = 0x40l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // This layout answers only to variable id 80.
            case 80:
                setTabHeaderViewModel((TabHeaderViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setTabHeaderViewModel(TabHeaderViewModel tabHeaderViewModel) {
        // Registering in slot 0 also drops the listener from any previous view model; passing null
        // leaves the slot empty.
        updateRegistration(0, tabHeaderViewModel);
        this.tabHeaderViewModel = tabHeaderViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    public TabHeaderViewModel getTabHeaderViewModel() {
        return tabHeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only slot, registered in setTabHeaderViewModel.
                return onChangeTabHeaderViewModel((TabHeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTabHeaderViewModel(TabHeaderViewModel TabHeaderViewModel, int fieldId) {
        // Each listed fieldId sets one bit. fieldId 0 (the whole object) sets 0x1, which every
        // mask contains, so all getters are re-read. Unlisted ids return false and cause no
        // rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1l;
                }
                return true;
            case 8:
                synchronized (this) {
                    dirtyFlags |= 0x2l;
                }
                return true;
            case 7:
                synchronized (this) {
                    dirtyFlags |= 0x4l;
                }
                return true;
            case 32:
                synchronized (this) {
                    dirtyFlags |= 0x8l;
                }
                return true;
            case 73:
                synchronized (this) {
                    dirtyFlags |= 0x10l;
                }
                return true;
            case 63:
                synchronized (this) {
                    dirtyFlags |= 0x20l;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        int tabHeaderViewModelGetAnimatedVisibility = 0;
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, keeping changes that arrive during the
        // pass for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dorveza.dravevan.homemade.TabHeaderViewModel tabHeaderViewModel = this.tabHeaderViewModel;
        java.lang.String tabHeaderViewModelGetTitle = null;
        boolean tabHeaderViewModelIsExpanded = false;
        android.view.View.OnClickListener tabHeaderViewModelToggle = null;
        int tabHeaderViewModelGetVisibility = 0;
        android.view.View.OnClickListener tabHeaderViewModelDismiss = null;

        // Each mask is 0x40|0x1 plus one property bit. For example, fieldId 7 sets 0x4, which only
        // 0x45 contains, so only the dismiss listener is re-read and reapplied.
        if ((dirtyFlags & 0x7fl) != 0) {
            if ((dirtyFlags & 0x43l) != 0) {
                // Without a view model, the ints fall back to 0, the listeners to null and
                // isExpanded to false.
                tabHeaderViewModelGetAnimatedVisibility = tabHeaderViewModel != null ? tabHeaderViewModel.getAnimatedVisibility() : 0;
            }
            if ((dirtyFlags & 0x45l) != 0) {
                tabHeaderViewModelDismiss = tabHeaderViewModel != null ? tabHeaderViewModel.getDismissClickListener() : null;
            }
            if ((dirtyFlags & 0x49l) != 0) {
                tabHeaderViewModelToggle = tabHeaderViewModel != null ? tabHeaderViewModel.getToggleClickListener() : null;
                // isExpanded is re-read together with the toggle listener, because both feed the
                // same setOnClick calls.
                tabHeaderViewModelIsExpanded = tabHeaderViewModel != null ? tabHeaderViewModel.isExpanded() : false;
            }
            if ((dirtyFlags & 0x61l) != 0) {
                tabHeaderViewModelGetVisibility = tabHeaderViewModel != null ? tabHeaderViewModel.getVisibility() : 0;
            }
            if ((dirtyFlags & 0x51l) != 0) {
                tabHeaderViewModelGetTitle = tabHeaderViewModel != null ? tabHeaderViewModel.getTitle() : null;
            }
        }

        if ((dirtyFlags & 0x43l) != 0) {
            // The animated visibility value goes to the tab button as an int.
            BindingUtils.setVisibilityValue(this.tabButton, tabHeaderViewModelGetAnimatedVisibility);
        }
        if ((dirtyFlags & 0x45l) != 0) {
            this.tabButton.setOnClickListener(tabHeaderViewModelDismiss);
        }
        if ((dirtyFlags & 0x49l) != 0) {
            // ViewBindingAdapter.setOnClick sets the listener and also sets clickable from
            // isExpanded; the same pair goes to the layout, the title and the icon.
            ViewBindingAdapter.setOnClick(this.tabLayout, tabHeaderViewModelToggle, tabHeaderViewModelIsExpanded);
            ViewBindingAdapter.setOnClick(this.tabTitle, tabHeaderViewModelToggle, tabHeaderViewModelIsExpanded);
            ViewBindingAdapter.setOnClick(this.tabIcon, tabHeaderViewModelToggle, tabHeaderViewModelIsExpanded);
        }
        if ((dirtyFlags & 0x51l) != 0) {
            TextViewBindingAdapter.setText(this.tabTitle, tabHeaderViewModelGetTitle);
        }
        if ((dirtyFlags & 0x61l) != 0) {
            // The badge container gets the separate getVisibility value, re-read only for bit 0x20
            // or the shared bits.
            BindingUtils.setVisibilityValue(this.badgeContainer, tabHeaderViewModelGetVisibility);
        }
    }

    public static FragmentHomemadeBinding bind(View view,
                                          DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the view lacks this layout's tag, rather than wrapping a
        // different view tree.
        if (!"layout/fragment_homemade_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomemadeBinding(bindingComponent, view);
    }
}

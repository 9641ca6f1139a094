/*
 * Binds a search header row to a HeaderViewModel by copying six plain fields into an icon, three
 * text views and a badge layout with its image. Those fields are read directly and nothing is
 * registered for observation. Later changes to them are therefore not shown until setViewModel or
 * invalidateAll sets a dirty bit and executeBindings runs again.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.search.HeaderViewModel;
import com.dorveza.dravevan.widgets.CustomTextView;

public class RowHeaderSearchBinding extends ViewDataBinding {
    // 0x1: view model, 0x2: invalidate all
    private long mDirtyFlags;
    private HeaderViewModel mHeaderViewModel;
    private static final IncludedLayouts includedLayouts;

    public final CustomTextView detailText;
    private final ImageView iconImage;
    private final ImageView badgeIcon;
    private final CustomTextView titleText;
    private final CustomTextView subtitleText;
    private final RelativeLayout badgeLayout;
    private final LinearLayout rootLayout;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    public RowHeaderSearchBinding(final DataBindingComponent bindingComponent, final View root) {
        // No observable slots, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Seven slots: 0 is the root, and 1 to 6 are the icon, title, badge layout, badge icon,
        // subtitle and detail views in that order.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, RowHeaderSearchBinding.includedLayouts, RowHeaderSearchBinding.viewsWithIds);
        this.rootLayout = (LinearLayout) mapBindings[0];
        this.rootLayout.setTag(null);
        this.iconImage = (ImageView) mapBindings[1];
        this.iconImage.setTag(null);
        this.titleText = (CustomTextView) mapBindings[2];
        this.titleText.setTag(null);
        this.badgeLayout = (RelativeLayout) mapBindings[3];
        this.badgeLayout.setTag(null);
        this.badgeIcon = (ImageView) mapBindings[4];
        this.badgeIcon.setTag(null);
        this.subtitleText = (CustomTextView) mapBindings[5];
        this.subtitleText.setTag(null);
        this.detailText = (CustomTextView) mapBindings[6];
        this.detailText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 falls inside the 0x3 mask, so the next pass rewrites all six views.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 81: {
                this.setViewModel((HeaderViewModel) variable);
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setViewModel(final HeaderViewModel viewModel) {
        this.mHeaderViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        boolean hasBadge = false;
        String detail = null;
        int resourceId = 0;
        String badge = null;
        String title = null;
        String subtitle = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final HeaderViewModel viewModel = this.mHeaderViewModel;
        // A null view model leaves the defaults in place: resourceId 0, hasBadge false and null
        // strings, which are still applied below.
        if ((0x3L & dirtyFlags) != 0x0L && viewModel != null) {
            hasBadge = viewModel.hasBadge;
            detail = viewModel.detail;
            resourceId = viewModel.resourceId;
            badge = viewModel.badge;
            title = viewModel.title;
            subtitle = viewModel.subtitle;
        }
        if ((0x3L & dirtyFlags) != 0x0L) {
            // resourceId is boxed before the call, so a null view model passes the value 0.
            BindingUtils.setImageResource(this.iconImage, Integer.valueOf(resourceId));
            // As traced from the calls, titleText shows badge, subtitleText shows title and
            // detailText shows subtitle.
            TextViewBindingAdapter.setText(this.titleText, badge);
            // badgeLayout's visibility follows hasBadge; the third argument is passed as null.
            BindingUtils.setVisibilityIf(this.badgeLayout, Boolean.valueOf(hasBadge), null);
            // badgeIcon is loaded from detail, with the ic_veg_type_veg drawable passed alongside
            // it.
            BindingUtils.loadImage(this.badgeIcon, DynamicUtil.getDrawableFromResource(this.badgeIcon, R.drawable.ic_veg_type_veg), detail);
            TextViewBindingAdapter.setText(this.subtitleText, title);
            TextViewBindingAdapter.setText(this.detailText, subtitle);
        }
    }

    /**
     * Requires the root tag to be the search header layout marker; any other tag throws
     * RuntimeException.
     */
    public static RowHeaderSearchBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/row_header_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowHeaderSearchBinding(bindingComponent, view);
    }
}

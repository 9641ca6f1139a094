/*
 * Binds the chef detail screen's name and description texts to a ChefDetailViewModel, and exposes
 * the other views (action bar, scroll view, progress bar, error layout, overlay) as fields that
 * callers drive directly. Unlike a field-only observation, the view model itself is registered in
 * slot 0. Its property notifications arrive in onViewModelChanged, which turns each field id into
 * a dirty bit. executeBindings then rereads and sets only the texts whose bits are set. A new view
 * model or invalidateAll refreshes both texts.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.facebook.R;
import com.dorveza.dravevan.homemade.ChefDetailViewModel;
import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class ChefDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    public final CustomImageButton backButton;
    public final CustomTextView titleText;
    /**
     * Only descriptionText, nameText and rootLayout have binding expressions, so only their tags
     * are cleared in the constructor; the other views are found by id.
     */
    public final CustomTextView descriptionText;
    public final RelativeLayout contentLayout;
    public final RelativeLayout actionBarContainer;
    public final ScrollView scrollView;
    public final ImageView avatarImage;
    public final CustomTextView nameText;
    public final ErrorRelativeLayout errorLayout;
    public final CustomProgressBar progressBar;
    public final CustomTextView retryText;
    public final View overlay;
    private final RelativeLayout rootLayout;
    private ChefDetailViewModel viewModel;
    // 1: view model changed, 2: name changed, 4: description changed, 8: rebind everything
    private long dirtyFlags = -1L;


    public ChefDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Fills 13 slots. Indices 0 to 2 are the bound views, and 3 to 12 come from viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds);
        this.actionBarContainer = (RelativeLayout)bindings[6];
        this.backButton = (CustomImageButton)bindings[7];
        this.titleText = (CustomTextView)bindings[8];
        this.descriptionText = (CustomTextView)bindings[2];
        this.descriptionText.setTag((Object)null);
        this.contentLayout = (RelativeLayout)bindings[10];
        this.scrollView = (ScrollView)bindings[9];
        this.avatarImage = (ImageView)bindings[11];
        this.nameText = (CustomTextView)bindings[1];
        this.nameText.setTag((Object)null);
        this.errorLayout = (ErrorRelativeLayout)bindings[5];
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.progressBar = (CustomProgressBar)bindings[3];
        this.overlay = (View)bindings[12];
        this.retryText = (CustomTextView)bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in both the 13 and 11 masks, so it refreshes both texts.
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // 80 is the only variable id accepted here; the view model is the binding's single
            // variable.
            case 80:
                this.setViewModel((ChefDetailViewModel) variable);
                return true;
            default:
                return false;
        }
    }


    public void setViewModel(ChefDetailViewModel viewModel) {
        // Registering before the assignment moves the observation from the old view model to the
        // new one; a null view model just drops it.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onViewModelChanged((ChefDetailViewModel)observable, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChanged(ChefDetailViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks every property changed, so it sets the same bit as a new view model
            // and refreshes both texts.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            // Field 11 sets bit 2, which executeBindings uses only for the name; field 10 below
            // sets bit 4, used only for the description.
            case 11:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            case 10:
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear under the lock so notifications during the pass are kept for the
            // next one.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String nameViewModel = null;
        ChefDetailViewModel viewModel = this.viewModel;
        String descriptionViewModel = null;
        if((15L & flags) != 0L) {
            // 13 = 1|4|8, the bits that need the description.
            if((flags & 13L) != 0L && viewModel != null) {
                descriptionViewModel = viewModel.getDescription();
            }

            // 11 = 1|2|8. For example, after only a field 11 notification, flags == 2, so 13&2 is
            // 0 and 11&2 is 2, and only getName is called.
            if((flags & 11L) != 0L && viewModel != null) {
                nameViewModel = viewModel.getName();
            }
        }

        if((flags & 13L) != 0L) {
            // A null view model leaves the text as null here, so the view's text is cleared rather
            // than left stale.
            TextViewBindingAdapter.setText(this.descriptionText, descriptionViewModel);
        }

        if((flags & 11L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, nameViewModel);
        }

    }

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.dorveza.dravevan.R.id.loading_progress, 3);
        viewsWithIds.put(com.dorveza.dravevan.R.id.progress_message, 4);
        viewsWithIds.put(com.dorveza.dravevan.R.id.error_layout, 5);
        // The unqualified R in this line is the imported com.facebook.R class; every other id
        // comes from the app's own R.
        viewsWithIds.put(R.id.action_bar_container, 6);
        viewsWithIds.put(com.dorveza.dravevan.R.id.back_button, 7);
        viewsWithIds.put(com.dorveza.dravevan.R.id.title_text, 8);
        viewsWithIds.put(com.dorveza.dravevan.R.id.chef_details_scroll_view, 9);
        viewsWithIds.put(com.dorveza.dravevan.R.id.chef_content_layout, 10);
        viewsWithIds.put(com.dorveza.dravevan.R.id.avatar_image, 11);
        viewsWithIds.put(com.dorveza.dravevan.R.id.separator, 12);
    }

    public static ChefDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/chef_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ChefDetailBinding(bindingComponent, view);
        }
    }
}

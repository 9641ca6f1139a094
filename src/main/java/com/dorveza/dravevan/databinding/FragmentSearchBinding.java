/*
 * Connects the search screen's layout to a SearchFragmentViewModel. It finds the layout's views
 * once, then keeps them in step with seven RxObservableField values and six listener stubs taken
 * from the view model. setViewModel, invalidateAll and onFieldChange record each change as a bit
 * in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits and
 * pushes only the affected values into the views. Bits 0x1 to 0x40 stand for the fields observed
 * in registration slots 0 to 6, 0x80 for the view model variable and 0x100 for a full refresh, so
 * every mask tested in executeBindings includes 0x180.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.BR;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.binding.BindingUtils;

@SuppressWarnings("unchecked")
public class FragmentSearchBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views found by id rather than by binding
     * tag. The static block fills slots 6 and 7, which the constructor reads as contentLayout and
     * shadowView.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.error_message, 6);
        sViewsWithIds.put(R.id.error_action,7);
    }
    // views
    public final com.dorveza.dravevan.widgets.ErrorRelativeLayout errorLayout;
    public final com.dorveza.dravevan.widgets.CustomRecyclerView recyclerView;
    public final com.dorveza.dravevan.widgets.CustomProgressBar progressBar;
    private final android.widget.RelativeLayout rootLayout;
    public final com.dorveza.dravevan.widgets.CartRelativeLayout cartLayout;
    public final android.widget.RelativeLayout contentLayout;
    public final com.dorveza.dravevan.widgets.SearchRelativeLayout searchLayout;
    public final android.view.View shadowView;
    // variables
    private com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel viewModel;
    // listeners
    private OnClickListenerImpl backClickListener;
    /**
     * These stub fields, with backClickListener above, start null. executeBindings creates each
     * one the first time a non-null view model is bound, and later passes reuse it, pointing it at
     * the current view model instead of replacing it.
     */
    private OnClickListenerImpl1 cartClickListener;
    private FocusChangeListenerI focusListener;
    private TextChangeListenerIm textListener;
    private OnClickListenerImpl2 retryListener;
    private SearchClickListenerI searchListener;
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces this with
     * 0x100 before the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 is the number of observable-field registration slots, matching the localFieldId cases
        // 0 to 6 in onFieldChange.
        super(bindingComponent, root, 7);
        // mapBindings walks the view tree under root and fills an array of 8 views. Tagged views
        // are indexed by their binding tag, and the views listed in sViewsWithIds go into the slot
        // stored for their id.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.errorLayout = (com.dorveza.dravevan.widgets.ErrorRelativeLayout) bindings[2];
        // Views found through their binding tag have that tag cleared once they are mapped.
        this.errorLayout.setTag(null);
        this.recyclerView = (com.dorveza.dravevan.widgets.CustomRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.progressBar = (com.dorveza.dravevan.widgets.CustomProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cartLayout = (com.dorveza.dravevan.widgets.CartRelativeLayout) bindings[5];
        this.cartLayout.setTag(null);
        // Slots 6 and 7 come from sViewsWithIds, so contentLayout and shadowView receive no bound
        // values and no setTag(null).
        this.contentLayout = (android.widget.RelativeLayout) bindings[6];
        this.searchLayout = (com.dorveza.dravevan.widgets.SearchRelativeLayout) bindings[4];
        this.searchLayout.setTag(null);
        this.shadowView = (android.view.View) bindings[7];
        // Records this binding object on the root view.
        setRootTag(root);
        // Marks a full refresh, so the first executeBindings writes every view, even before a view
        // model is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR is enough here: 0x100 falls inside every mask tested in
            // executeBindings, so it alone makes every block run.
            mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings instead of running it now, so several changes in a row are
        // applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit, including the 0x100 refresh, is still waiting for
            // executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Returns false for any id other than 81, which tells the caller the variable does not
            // belong to this layout. 81 is the same id that setViewModel announces through
            // notifyPropertyChanged.
            switch (variableId) {
        
            case 81 :
                setViewModel((com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel viewModel) {
        // Null is accepted. The next pass then hands null listeners and null values to the views.
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x80 is in every mask in executeBindings, since a new view model means new listeners
            // and new fields to observe.
            mDirtyFlags |= 0x80L;
        }
        // Announces the change to anything observing this binding's own properties, then requests
        // the rebind.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings gave to updateRegistration, and object is
        // the field that reported the change. Unknown slots return false, meaning no rebind.
        switch (localFieldId) {
            case 0 :
                return onErrorVisibleChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onCrossVisibleChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onTextChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onErrorTypeChanged((com.dorveza.dravevan.tags.RxObservableField<com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType>) object, fieldId);
            case 4 :
                return onLoadingChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onFocusChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onResultsVisibleChanged((com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0, registered on viewModel.noResultsVisible. Only a BR._all notification sets bit 0x1
     * and returns true; any other fieldId is ignored and returns false. The handlers below follow
     * the same pattern with bits 0x2 to 0x40.
     */
    private boolean onErrorVisibleChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelErrorVisible, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1, registered on viewModel.searchVisible; sets 0x2.
     */
    private boolean onCrossVisibleChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelCrossVisible, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2, registered on viewModel.searchText; sets 0x4.
     */
    private boolean onTextChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.String> viewModelText, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3, registered on viewModel.errorType; sets 0x8.
     */
    private boolean onErrorTypeChanged(com.dorveza.dravevan.tags.RxObservableField<com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType> viewModelErrorType, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4, registered on viewModel.loadingVisible; sets 0x10.
     */
    private boolean onLoadingChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelLoading, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5, registered on viewModel.suggestionsVisible; sets 0x20.
     */
    private boolean onFocusChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelFocus, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6, registered on viewModel.resultsVisible; sets 0x40.
     */
    private boolean onResultsVisibleChanged(com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelResultsVisible, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and resets them under the lock. A change that lands during this
        // pass then sets fresh bits and causes another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null. When viewModel is null they stay null, and the views receive
        // null listeners and values.
        java.lang.Boolean viewModelErrorVisible = null;
        OnClickListenerImpl1 viewModelOnCartClicked = null;
        java.lang.Boolean viewModelCrossVisible = null;
        java.lang.String viewModelText = null;
        OnClickListenerImpl viewModelOnBackClicked = null;
        com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType viewModelErrorType = null;
        com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelLoading = null;
        SearchClickListenerI viewModelSearchClicked = null;
        java.lang.Boolean viewModelFocus = null;
        FocusChangeListenerI viewModelFocusChangeListener = null;
        OnClickListenerImpl2 viewModelOnRetryClicked = null;
        TextChangeListenerIm viewModelTextChangeListener = null;
        java.lang.Boolean viewModelResultsVisible = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelErrorVisibleGet = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelCrossVisibleGet = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.String> viewModelTextGet = null;
        com.dorveza.dravevan.tags.RxObservableField<com.dorveza.dravevan.widgets.ErrorRelativeLayout.ErrorType> viewModelErrorTypeGet = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelLoadingGet = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelFocusGet = null;
        com.dorveza.dravevan.tags.RxObservableField<java.lang.Boolean> viewModelResultsVisibleGet = null;

        if ((dirtyFlags & 0x1ffL) != 0) {

            // Listeners depend only on the view model, so they are refreshed for a new view model
            // or a full refresh, not when an observed field changes.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        // Inside this null check, setViewModel always returns the stub itself,
                        // because viewModel is non-null.
                        viewModelOnBackClicked = ((backClickListener == null) ? (backClickListener = new OnClickListenerImpl()) : backClickListener).setViewModel(viewModel);
                        viewModelOnCartClicked = ((cartClickListener == null) ? (cartClickListener = new OnClickListenerImpl1()) : cartClickListener).setViewModel(viewModel);
                        viewModelFocusChangeListener = ((focusListener == null) ? (focusListener = new FocusChangeListenerI()) : focusListener).setViewModel(viewModel);
                        viewModelTextChangeListener = ((textListener == null) ? (textListener = new TextChangeListenerIm()) : textListener).setViewModel(viewModel);
                        viewModelOnRetryClicked = ((retryListener == null) ? (retryListener = new OnClickListenerImpl2()) : retryListener).setViewModel(viewModel);
                        viewModelSearchClicked = ((searchListener == null) ? (searchListener = new SearchClickListenerI()) : searchListener).setViewModel(viewModel);
                    }
            }

            // Example: noResultsVisible fires and onFieldChange sets 0x1, so dirtyFlags is 0x1.
            // This block (0x181) runs and the 0x180 block does not, so further down only
            // errorLayout's visibility is reapplied.
            if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    viewModelErrorVisibleGet = viewModel.noResultsVisible;
                }

                // Points slot 0 at the current field, so change reports now come from this view
                // model's field. With a null field the slot observes nothing.
                updateRegistration(0, viewModelErrorVisibleGet);

                if (viewModelErrorVisibleGet != null) {
                    // The value is read after registering, so any later change is reported through
                    // onFieldChange.
                    viewModelErrorVisible = viewModelErrorVisibleGet.get();
                }
            }

            if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // Slot 1 follows searchVisible. Its value drives both the cart layout's
                    // visibility and the search layout's cross below.
                    viewModelCrossVisibleGet = viewModel.searchVisible;
                }

                updateRegistration(1, viewModelCrossVisibleGet);

                if (viewModelCrossVisibleGet != null) {
                    viewModelCrossVisible = viewModelCrossVisibleGet.get();
                }
            }

            if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    viewModelTextGet = viewModel.searchText;
                }

                updateRegistration(2, viewModelTextGet);

                if (viewModelTextGet != null) {
                    viewModelText = viewModelTextGet.get();
                }
            }

            if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    viewModelErrorTypeGet = viewModel.errorType;
                }

                updateRegistration(3, viewModelErrorTypeGet);

                if (viewModelErrorTypeGet != null) {
                    viewModelErrorType = viewModelErrorTypeGet.get();
                }
            }

            if ((dirtyFlags & 0x190L) != 0) {

                if (viewModel != null) {
                    viewModelLoadingGet = viewModel.loadingVisible;
                }

                updateRegistration(4, viewModelLoadingGet);

                if (viewModelLoadingGet != null) {
                    viewModelLoading = viewModelLoadingGet.get();
                }
            }

            if ((dirtyFlags & 0x1a0L) != 0) {

                if (viewModel != null) {
                    // Slot 5 follows suggestionsVisible, whose value goes to
                    // searchLayout.setOnFocus.
                    viewModelFocusGet = viewModel.suggestionsVisible;
                }

                updateRegistration(5, viewModelFocusGet);

                if (viewModelFocusGet != null) {
                    viewModelFocus = viewModelFocusGet.get();
                }
            }

            if ((dirtyFlags & 0x1c0L) != 0) {

                if (viewModel != null) {
                    viewModelResultsVisibleGet = viewModel.resultsVisible;
                }

                updateRegistration(6, viewModelResultsVisibleGet);

                if (viewModelResultsVisibleGet != null) {
                    viewModelResultsVisible = viewModelResultsVisibleGet.get();
                }
            }
        }

        // Each view update is guarded by the same mask that produced its value, so a local left
        // null only because its block was skipped is never written to a view.
        if ((dirtyFlags & 0x188L) != 0) {

                // The error type is applied through the static setErrorFor helper, with the layout
                // passed in.
                com.dorveza.dravevan.widgets.ErrorRelativeLayout.setErrorFor(this.errorLayout, viewModelErrorType);
        }
        if ((dirtyFlags & 0x180L) != 0) {

                // When viewModel is null, these setters all receive null.
                this.errorLayout.setOnRetryClick(viewModelOnRetryClicked);
                this.cartLayout.setOnClickListener(viewModelOnCartClicked);
                this.searchLayout.setTextChangeListener(viewModelTextChangeListener);
                this.searchLayout.setOnBackClicked(viewModelOnBackClicked);
                this.searchLayout.setFocusChangeListener(viewModelFocusChangeListener);
                this.searchLayout.setSearchClicked(viewModelSearchClicked);
        }
        if ((dirtyFlags & 0x181L) != 0) {

                // A null value, from a missing view model or an unset field, is passed through
                // unchanged, along with a null third argument.
                BindingUtils.setVisibilityIf(this.errorLayout, viewModelErrorVisible, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                BindingUtils.setVisibilityIf(this.recyclerView, viewModelResultsVisible, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x190L) != 0) {

                BindingUtils.setVisibilityIf(this.progressBar, viewModelLoading, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x182L) != 0) {

                // The same searchVisible value controls the cart layout's visibility and the
                // search layout's cross.
                BindingUtils.setVisibilityIf(this.cartLayout, viewModelCrossVisible, (java.lang.Boolean) null);
                this.searchLayout.setCrossVisibility(viewModelCrossVisible);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

                this.searchLayout.setOnFocus(viewModelFocus);
        }
        if ((dirtyFlags & 0x184L) != 0) {

                // Runs for bit 0x4 as well as for 0x180. The view receives null text when there is
                // no view model.
                this.searchLayout.setText(viewModelText);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value;
        /**
         * Keeps the view model for later clicks and returns this stub, or null when given null.
         * The stubs below use the same scheme, each forwarding to a different view model method.
         */
        public OnClickListenerImpl setViewModel(com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the back click and its view, so value must already hold a view model when
            // the click arrives.
            this.value.onBackClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value;
        public OnClickListenerImpl1 setViewModel(com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the cart click and its view to onCartClicked.
            this.value.onCartClicked(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value;
        public OnClickListenerImpl2 setViewModel(com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the retry click from errorLayout to onRetryClicked.
            this.value.onRetryClicked(arg0);
        }
    }
    public static class SearchClickListenerI implements com.dorveza.dravevan.widgets.SearchRelativeLayout.SearchClickListener{
        private com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value;
        public SearchClickListenerI setViewModel(com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onSearchClick() {
            // The search click carries no view, so submitSearch is called with no arguments.
            this.value.submitSearch();
        }
    }
    public static class FocusChangeListenerI implements com.dorveza.dravevan.widgets.SearchRelativeLayout.FocusChangeListener{
        private com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value;
        public FocusChangeListenerI setViewModel(com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onFocusChange2(boolean arg0) {
            // Passes the focus flag from onFocusChange2 on to onFocusChanged.
            this.value.onFocusChanged(arg0);
        }
    }
    public static class TextChangeListenerIm implements com.dorveza.dravevan.widgets.SearchRelativeLayout.TextChangeListener{
        private com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value;
        public TextChangeListenerIm setViewModel(com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChange(java.lang.String arg0) {
            // Passes the new text on to onTextChanged.
            this.value.onTextChanged(arg0);
        }
    }
    public static FragmentSearchBinding inflate(android.view.LayoutInflater inflater) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSearchBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the returned root has no parent. bind then
        // checks the root's tag.
        return bind(inflater.inflate(R.layout.fragment_search, null, false), bindingComponent);
    }
    public static FragmentSearchBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout must carry the tag layout/fragment_search_0. Any other view,
        // including one with no tag, fails with a RuntimeException that names the tag found.
        if (!"layout/fragment_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchBinding(bindingComponent, view);
    }

}

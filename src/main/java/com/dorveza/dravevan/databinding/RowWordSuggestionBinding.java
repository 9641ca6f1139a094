/*
 * Binds a word suggestion row from a WordSuggestionViewModel: the model's visibility value sets
 * the icon's visibility, its displayText fills the text view, and a row click goes to its
 * onItemClicked. Nothing is observed, so bit 0x1 (new model) and bit 0x2 (invalidateAll) are the
 * only triggers, and either one rewrites all three views. A null model binds a null visibility
 * value and null text, and removes the click handler.
 */
package com.dorveza.dravevan.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Spanned;
import android.view.View;

import com.dorveza.dravevan.binding.BindingUtils;
import com.dorveza.dravevan.magicalfridge.search.WordSuggestionViewModel;

public class RowWordSuggestionBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = null;
    // views
    public final android.widget.ImageView iconView;
    private final android.widget.RelativeLayout container;
    private final com.dorveza.dravevan.widgets.CustomTextView textView;
    // variables
    private WordSuggestionViewModel viewModel;
    // listeners
    private OnClickListenerImpl clickListener;
    // binding
    private long mDirtyFlags = -1L;

    public RowWordSuggestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three tagged slots: 0 is the container, 1 the icon and 2 the text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.textView = (com.dorveza.dravevan.widgets.CustomTextView) bindings[2];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 alone passes the 0x3 test in executeBindings, so a full refresh rewrites all three views
     * from the current model.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch (variableId) {
            // variable id of the view model
            case 81 :
                setViewModel((WordSuggestionViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The model is stored before bit 0x1 is set, so the scheduled rebind reads it; null is
     * accepted.
     */
    public void setViewModel(WordSuggestionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Stays null unless a model is present, so binding without a model removes the row's click
        // handler.
        OnClickListenerImpl viewModelOnItemClickedListener = null;
        long dirtyFlags = 0;
        // Bits are taken and cleared in one locked step, so a setViewModel call during the writes
        // triggers its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        WordSuggestionViewModel viewModel = this.viewModel;
        java.lang.Integer viewModelIcon = null;
        Spanned viewModelText = null;

        // bind expressions
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // read viewModel.visibility
            viewModelIcon = viewModel.visibility;
            // read viewModel.displayText
            viewModelText = viewModel.displayText;
            // One listener is created on the first pass with a model and reused after that,
            // pointed each time at the current model.
            if (clickListener == null) {
                clickListener = new OnClickListenerImpl();
            }
            viewModelOnItemClickedListener = clickListener.setViewModel(viewModel);
        }

        // These writes do not depend on the model being present, so clearing the model also clears
        // the icon value, the text and the handler.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtils.setVisibilityValue(this.iconView, viewModelIcon);
            this.container.setOnClickListener(viewModelOnItemClickedListener);
            TextViewBindingAdapter.setText(this.textView, viewModelText);
        }
    }
    /**
     * Throws a RuntimeException with the found tag unless the root carries this layout's tag.
     */
    public static RowWordSuggestionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/row_word_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowWordSuggestionBinding(bindingComponent, view);
    }
    /**
     * Forwards a row click, with the clicked view, to the held model's onItemClicked. It is
     * attached only after setViewModel returned it for a non-null model.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private WordSuggestionViewModel viewModel;
        public OnClickListenerImpl setViewModel(WordSuggestionViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onItemClicked(arg0)
;        }
    }
}

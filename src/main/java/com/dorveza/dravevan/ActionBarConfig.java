/*
 * Holds the contents of an action bar: a title resource id, title text, left icon resource id,
 * icon layout, middle layout and left-icon click listener. Registered listeners are told which
 * field changed, named by an ActionBarView value. Most setters compare the old and new value and
 * notify only on a real change, while setTitleText notifies on every call. applyFrom copies a
 * single field from another config through those same setters, so the copy also notifies this
 * config's own listeners.
 */
package com.dorveza.dravevan;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ActionBarConfig {

    /**
     * Created lazily by the first addListener, so it is null until someone subscribes and
     * notifyChanged does nothing before then.
     */
    private List<OnActionBarConfigChangedListener> listeners;
    /**
     * Resource id; 0 means no title, and the fragment only shows values above 0.
     */
    private int title;
    private String titleText;
    /**
     * Resource id for the left button image; 0 means none.
     */
    private int leftIcon;
    private View iconLayout;
    private View middleLayout;
    private View.OnClickListener leftIconListener;

    public ActionBarConfig() {
        // empty constructor
    }

    /**
     * Title text and the left-icon listener stay null with this constructor.
     */
    public ActionBarConfig(int title, int leftIcon, View middleLayout, View iconLayout) {
        super();
        this.title = title;
        this.leftIcon = leftIcon;
        this.middleLayout = middleLayout;
        this.iconLayout = iconLayout;
    }

    /**
     * Iterates the live list, so a listener must not add or remove listeners on this config from
     * inside its callback.
     */
    public void notifyChanged(ActionBarView what) {
        if (listeners != null) {
            for (OnActionBarConfigChangedListener listener : listeners) {
                listener.onActionBarConfigChanged(this, what);
            }
        }
    }

    /**
     * Duplicates are allowed; the same listener added twice is called twice per change.
     */
    public void addListener(OnActionBarConfigChangedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Removes one occurrence only, so a listener added twice needs two removals.
     */
    public void removeListener(OnActionBarConfigChangedListener listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public int getTitle() {
        return title;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitle(int title) {
        if (this.title != title) {
            this.title = title;
            notifyChanged(ActionBarView.TITLE);
        }
    }

    /**
     * Unlike the other setters, this has no equality check, so setting the same text again still
     * notifies.
     */
    public void setTitleText(String title) {
        this.titleText = title;
        notifyChanged(ActionBarView.TITLE_TEXT);
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int leftIcon) {
        if (this.leftIcon != leftIcon) {
            this.leftIcon = leftIcon;
            notifyChanged(ActionBarView.LEFT_ICON);
        }
    }

    public View getIconLayout() {
        return iconLayout;
    }

    /**
     * Notifies when the current layout is null, even if the new one is also null, or when the two
     * views are not equal. For example null to null notifies, while A to A does not.
     */
    public void setIconLayout(View iconLayout) {
        if (this.iconLayout == null || (this.iconLayout != null && !this.iconLayout
                .equals(iconLayout))) {
            this.iconLayout = iconLayout;
            notifyChanged(ActionBarView.ICON_LAYOUT);
        }
    }

    public View getMiddleLayout() {
        return middleLayout;
    }

    public void setMiddleLayout(View middleLayout) {
        if (this.middleLayout == null || (this.middleLayout != null && !this.middleLayout.equals(middleLayout))) {
            this.middleLayout = middleLayout;
            notifyChanged(ActionBarView.MIDDLE_LAYOUT);
        }
    }

    public void setLeftIconListener(View.OnClickListener leftIconListener) {
        if (this.leftIconListener == null || (this.leftIconListener != null && !this.leftIconListener.equals(leftIconListener))) {
            this.leftIconListener = leftIconListener;
            notifyChanged(ActionBarView.LEFT_ICON_LISTENER);
        }
    }

    public View.OnClickListener getLeftIconListener() {
        return leftIconListener;
    }

    /**
     * ALL has no case here, so applying it copies nothing.
     */
    public void applyFrom(ActionBarView what, ActionBarConfig sourceConfig) {
        switch (what) {
            case TITLE:
                setTitle(sourceConfig.getTitle());
                break;
            case TITLE_TEXT:
                setTitleText(sourceConfig.getTitleText());
                break;
            case LEFT_ICON:
                setLeftIcon(sourceConfig.getLeftIcon());
                break;
            case ICON_LAYOUT:
                setIconLayout(sourceConfig.getIconLayout());
                break;
            case MIDDLE_LAYOUT:
                setMiddleLayout(sourceConfig.getMiddleLayout());
                break;
            case LEFT_ICON_LISTENER:
                setLeftIconListener(sourceConfig.getLeftIconListener());
                break;
        }
    }

    public interface OnActionBarConfigChangedListener {
        void onActionBarConfigChanged(ActionBarConfig sourceConfig, ActionBarView what);
    }

    public enum ActionBarView {
        /**
         * ALL names no single field; receivers handle it separately or ignore it.
         */
        TITLE, TITLE_TEXT, LEFT_ICON, ICON_LAYOUT, MIDDLE_LAYOUT, LEFT_ICON_LISTENER, ALL
    }

    /**
     * Returns without doing anything if there is no icon layout or it has no cart button. The
     * handler is attached to the current icon layout only, so a layout set later needs another
     * call.
     */
    public static void bindActivityClick(final MainActivity activity, ActionBarConfig config) {
        View iconLayout = config.getIconLayout();

        if (iconLayout == null) return;

        View cartIcon = iconLayout.findViewById(R.id.cart_button);

        if (cartIcon == null) return;

        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openCart(true);
            }
        });
    }
}

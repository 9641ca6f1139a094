/*
 * Drives an expandable tab header. A toggle click either asks the listener to collapse or shows
 * the header and asks it to expand. Visibility, expanded state and title are bindable properties.
 * startVisibilityAnimation plays an animation on a view and publishes the target state through
 * animatedVisibility once the animation ends. The header starts hidden while expanded starts true.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;
import android.view.View;
import android.view.animation.Animation;

public class TabHeaderViewModel extends BaseObservable {
    private int visibility;
    private int animatedVisibility;
    private TabHeaderVMEventListener listener;
    private boolean expanded;
    private TabHeader tabHeader;

    public TabHeaderViewModel(TabHeader tabHeader, TabHeaderVMEventListener listener) {
        this.tabHeader = tabHeader;
        this.visibility = View.GONE;
        this.animatedVisibility = View.GONE;
        this.listener = listener;
        this.expanded = true;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        notifyPropertyChanged(63);
    }

    public int getAnimatedVisibility() {
        return animatedVisibility;
    }

    /**
     * A view being shown is made visible as the animation starts so the animation can be seen. A
     * view being hidden is not touched here; its hidden state reaches bindings only through
     * animatedVisibility after the end. The listener is set before startAnimation so its callbacks
     * apply to this run.
     */
    public void startVisibilityAnimation(Animation animation, final View view, final int targetVisibility) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (targetVisibility == View.VISIBLE)
                    view.setVisibility(targetVisibility);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedVisibility = targetVisibility;
                notifyPropertyChanged(8);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Always requests a collapse, whatever the current visibility.
     */
    public View.OnClickListener getDismissClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCollapse(v);
            }
        };
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyPropertyChanged(32);
    }

    public String getTitle() {
        return tabHeader.getTitle();
    }

    /**
     * Collapsing does not change visibility in this class. Expanding sets VISIBLE before onExpand,
     * so the listener sees the header already shown.
     */
    public View.OnClickListener getToggleClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visibility == View.VISIBLE) {
                    if (listener != null)
                        listener.onCollapse(view);
                } else {
                    setVisibility(View.VISIBLE);
                    if (listener != null)
                        listener.onExpand(view);
                }
            }
        };
    }

    public void setTitle(String title) {
        tabHeader.setTitle(title);
        notifyPropertyChanged(73);
    }

    public interface TabHeaderVMEventListener {
        void onExpand(View view);

        void onCollapse(View view);
    }
}

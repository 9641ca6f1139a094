/*
 * Fragment base that draws an action bar from an ActionBarConfig supplied by the subclass acting
 * as ActionBarProvider. When the activity is created it looks up the bar's views and pushes every
 * config field to them. It then registers a listener so that later setter calls on the config
 * redraw only the field that changed. setConfig moves that listener to a new config and redraws
 * everything, and onDestroyView unsubscribes and drops the config.
 */
package com.dorveza.dravevan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Subclasses must implement ActionBarProvider, because applyProviderConfig casts this fragment to it.
 */
public abstract class ActionBarFragment extends BaseFragment {

	/**
	 * Shared with the provider, which may keep calling its setters to update the bar.
	 */
	private ActionBarConfig config;
	private ImageButton leftIconButton;
	private TextView titleView;
	private LinearLayout iconContainer;
	private RelativeLayout middleContainer;
	/**
	 * Null until onLimitReached runs, which setConfig relies on to know whether a subscription
	 * must be moved.
	 */
	private ActionBarConfig.OnActionBarConfigChangedListener configListener;

	public ActionBarFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be looked up before applyProviderConfig, because setConfig writes every field to them
		// at once.
		findViews();
		applyProviderConfig();
	}

    /**
     * A null config from the provider is replaced by one titled with the app name and with no icon
     * or layouts. setConfig runs while configListener is still null, so it only draws;
     * onLimitReached then subscribes the listener to that config.
     */
    private void applyProviderConfig() {
        ActionBarProvider provider = (ActionBarProvider) this;
        ActionBarConfig config = provider != null ? provider.getActionBarConfig() : null;
        config = config != null ? config : new ActionBarConfig(R.string.app_name,
                0, null, null);
        setConfig(config);
        onLimitReached();
    }

	/**
	 * Goes in enum order, so TITLE is applied before TITLE_TEXT and non-empty title text overrides
	 * a title resource. For example title 5 plus text "Menu" ends showing "Menu".
	 */
	private void onWishSubmitted() {
		ActionBarConfig.ActionBarView[] changes = ActionBarConfig.ActionBarView
				.values();
		for (ActionBarConfig.ActionBarView change : changes) {
			updateView(change);
		}
	}

	private void onLimitReached() {
		configListener = new ActionBarConfig.OnActionBarConfigChangedListener() {
			@Override
			public void onActionBarConfigChanged(
					ActionBarConfig sourceConfig,
					ActionBarConfig.ActionBarView what) {
				updateView(what);
			}
		};
		config.addListener(configListener);
	}

	/**
	 * Empty values leave the view as it was: a title or icon id of 0, empty text, or a null middle
	 * layout does not clear what is already shown.
	 */
	public void updateView(ActionBarConfig.ActionBarView what) {
		switch (what) {
		case TITLE:
			if (config.getTitle() > 0) {
				titleView.setText(config.getTitle());
			}
			break;
        case TITLE_TEXT:
            if (config.getTitleText() != null && config.getTitleText().length() > 0) {
                titleView.setText(config.getTitleText());
            }
            break;
		case LEFT_ICON:
			if (config.getLeftIcon() > 0) {
				leftIconButton.setImageResource(config.getLeftIcon());
			}
			break;
		case ICON_LAYOUT:
			// Cleared first so that the previous icon layout is replaced rather than kept next to
			// the new one; a null layout leaves the container empty.
			iconContainer.removeAllViews();
			if (config.getIconLayout() != null) {
				iconContainer.addView(config.getIconLayout());
			}
			break;
		case MIDDLE_LAYOUT:
			if (config.getMiddleLayout() != null) {
				// The middle layout is stretched to fill its container and hides the title;
				// without one the title is shown again.
				config.getMiddleLayout().setLayoutParams(
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));
				middleContainer.removeAllViews();
				middleContainer.addView(config.getMiddleLayout());
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
			}
			break;
		case LEFT_ICON_LISTENER:
			if (config.getLeftIconListener() != null)
				leftIconButton.setOnClickListener(config.getLeftIconListener());
			break;
		default:
			break;
		}
	}

	/**
	 * Existing containers are emptied before new lookups because the config keeps its layout views
	 * across view recreation, and a view that still has a parent cannot be added to the new
	 * containers.
	 */
	private void findViews() {
		if (middleContainer != null)
			middleContainer.removeAllViews();
		if (iconContainer != null)
			iconContainer.removeAllViews();

		View layout = getView();

		leftIconButton = (ImageButton) layout.findViewById(R.id.ivLeftIcon);
		titleView = (TextView) layout.findViewById(R.id.tvTitle);
		iconContainer = (LinearLayout) layout.findViewById(R.id.llIconContainer);
		middleContainer = (RelativeLayout) layout.findViewById(
				R.id.rlMiddleLayoutContainer);
	}

	/**
	 * The listener is moved only when both an old config and a listener exist; after that, every
	 * field of the new config is drawn.
	 */
	public void setConfig(ActionBarConfig config) {
		if (this.config != null && configListener != null) {
			this.config.removeListener(configListener);
			config.addListener(configListener);
		}
		this.config = config;
		onWishSubmitted();
	}

	/**
	 * Unsubscribes so that the config stops calling updateView on views that are being destroyed.
	 */
	@Override
	public void onDestroyView() {
		if (config != null) {
			config.removeListener(configListener);
			config = null;
		}
		titleView = null;
		leftIconButton = null;
		super.onDestroyView();
	}
}

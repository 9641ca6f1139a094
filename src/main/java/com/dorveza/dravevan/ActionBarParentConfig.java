/*
 * Config whose chosen fields follow those of a parent config. setParentConfig subscribes to the
 * parent and immediately copies every watched field. Copies go through the inherited setters, so
 * this config's own listeners are notified as well.
 */
package com.dorveza.dravevan;

import java.util.Arrays;
import java.util.List;

public class ActionBarParentConfig extends ActionBarConfig {

	private ActionBarConfig parentConfig;
	/**
	 * Fixed-size list from Arrays.asList; ALL in it has no effect because applyFrom ignores ALL.
	 */
	private List<ActionBarView> watchedViews;

	public ActionBarParentConfig(ActionBarView... watchedViews) {
		super();
		this.watchedViews = Arrays.asList(watchedViews);
	}

	/**
	 * Listeners added for earlier parents are not removed; the identity check makes them stop
	 * copying once another parent, or null, is set.
	 */
	public void setParentConfig(final ActionBarConfig parentConfig) {
		this.parentConfig = parentConfig;
		if (this.parentConfig != null) {
			this.parentConfig
					.addListener(new OnActionBarConfigChangedListener() {
						@Override
						public void onActionBarConfigChanged(
								ActionBarConfig sourceConfig,
								ActionBarView what) {
							if (parentConfig == ActionBarParentConfig.this.parentConfig) {
								refreshView(what);
							}
						}
					});

			ActionBarView[] views = ActionBarView.values();
			for (ActionBarView view : views) {
				refreshView(view);
			}
		}
	}

	private void refreshView(ActionBarView what) {
		if (watchedViews.contains(what)) {
			applyFrom(what, parentConfig);
		}
	}
}

/*
 * Callback interface whose single no-argument method reports that something is done.
 */
package com.sellerix.sdk.ui.util;

public interface DoneCallback {
	void onDone();
}

/*
 * View click handler that hands the Bundle fixed at construction to the SDK's handleClick and
 * ignores the clicked view.
 */
package com.sellerix.sdk;

import android.os.Bundle;
import android.view.View;

class SdkClickListener implements View.OnClickListener {
	final MobikwikSDK sdk;
	final Bundle data;
	
	SdkClickListener(MobikwikSDK sdk, Bundle data) {
		this.sdk = sdk;
		this.data = data;
	}

	@Override
	public void onClick(View arg0) {
		sdk.handleClick(data);
	}

}

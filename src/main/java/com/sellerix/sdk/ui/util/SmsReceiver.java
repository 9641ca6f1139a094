/*
 * Receiver for the local "AUTO_OTP_FILTER" broadcast that OtpSession registers. On delivery it
 * first unregisters the session, then reads the "otpValue" extra and passes it, possibly null, to
 * the session's callback if one is set.
 */
package com.sellerix.sdk.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellerix.sdk.lib.utils.Utils;

class SmsReceiver extends BroadcastReceiver {

	final OtpReader.OtpSession session;

	SmsReceiver(OtpReader.OtpSession session) {
		this.session = session;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final long smsDelay = System.currentTimeMillis() - session.startTime;
		session.unregister();
		final String otp = intent
				.getStringExtra("otpValue");
		Utils.print("BroadcastReceiver onReceive");

		if (session.callback != null) {
			session.callback.onOtpReceived(otp);
		}
	}

}

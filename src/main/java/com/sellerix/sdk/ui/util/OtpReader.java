package com.sellerix.sdk.ui.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Util to read sms messages from the specified {@link Activity}
 */
public class OtpReader {

	/**
	 * Register a listener
	 * 
	 * @return the reader session, use reader.stop() to stop receiving
	 */
	public static OtpSession listen(Activity activity, OtpCallback callback) {
		// The session is already registered when it is returned, so the caller must call stop() to
		// release both receivers.
		final OtpSession reader = new OtpSession(activity, callback);
		reader.register();
		return reader;
	}

	/**
	 * The token object to stop the listening. Call stop() when we don't want
	 * sms reading anymore
	 * 
	 */
	public static class OtpSession {
		Activity activity;
		long startTime;
		private IncomingSmsReceiver smsReceiver;
		private BroadcastReceiver localReceiver;
		OtpCallback callback;
		/**
		 * This flag makes unregister idempotent, so calling stop() more than once is harmless.
		 */
		private boolean registered;

		public OtpSession(Activity activity, OtpCallback callback) {
			this.activity = activity;
			this.callback = callback;
			localReceiver = new SmsReceiver(this);
			smsReceiver = new IncomingSmsReceiver();
		}

		/**
		 * Both receivers are removed together. SmsReceiver calls this on the first OTP, so a
		 * session delivers at most one.
		 */
		final void unregister() {
			if (registered) {
				LocalBroadcastManager.getInstance(activity).unregisterReceiver(
						localReceiver);
				activity.unregisterReceiver(smsReceiver);
				registered = false;
			}
		}

		private void register() {
			IntentFilter intentFilter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			// Integer.MAX_VALUE gives this receiver the highest priority for the ordered SMS
			// broadcast.
			intentFilter.setPriority(Integer.MAX_VALUE);
			activity.registerReceiver(smsReceiver, intentFilter);
			// SmsReceiver measures its delay from this registration time.
			startTime = System.currentTimeMillis();
			// The OTP handed to the callback comes from this local broadcast, in its "otpValue"
			// extra.
			LocalBroadcastManager.getInstance(activity).registerReceiver(
					localReceiver, new IntentFilter(
							"AUTO_OTP_FILTER"));
			registered = true;
		}

		public void stop() {
			unregister();
		}
	}

	/**
	 * The listener to receive otp.callback will run on application ui thread
	 * 
	 */
	public static interface OtpCallback {
		/** Will run on application ui thread */
		void onOtpReceived(String otp);
	}
}

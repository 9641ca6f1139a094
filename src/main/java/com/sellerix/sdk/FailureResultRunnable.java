/*
 * Holds an activity, an optional intent, a status pair and a result code; when run, it sets the
 * activity's result and finishes it.
 */
package com.sellerix.sdk;

import android.content.Intent;

class FailureResultRunnable implements Runnable {
	final FailureActivity activity;
	final Intent intent;
	final String statusCode;
	final String statusMessage;
	final int resultCode;

	FailureResultRunnable(FailureActivity activity, Intent intent,
			String statusCode, String statusMessage, int resultCode) {
		this.activity = activity;
		this.intent = intent;
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		Intent result = new Intent();
		
		 // A supplied intent is copied as the result and the status values are dropped; only a
		 // null intent gets statuscode and statusmessage extras.
		 if(intent!=null){
		    result = new Intent(intent);
		}
		else{
			result.putExtra("statuscode", statusCode);
			result.putExtra("statusmessage", statusMessage);
			
		}
		// The result is set before finish so the caller receives it.
		this.activity.setResult(resultCode, result);
		this.activity.finish();
	}

};

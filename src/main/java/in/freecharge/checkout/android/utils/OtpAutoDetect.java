/*
 * Listens for incoming SMS broadcasts and checks each message part whose upper-cased sender
 * address contains the expected sender tag. From such a part it takes the first run of digits and
 * rebroadcasts it within the app through LocalBroadcastManager, with action FCHRGE_OTP_ACTION and
 * extra FCHRGE_OTP. Any failure while parsing is logged, and the remaining parts are skipped.
 */
package in.freecharge.checkout.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import java.util.Scanner;

public class OtpAutoDetect extends BroadcastReceiver {

    private String logTag = this.getClass().getName();

    public OtpAutoDetect() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {

            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;

            try {
                // Each PDU is checked on its own, so two matching parts produce two OTP
                // broadcasts.
                Object[] pdus = (Object[]) bundle.get("pdus");

                msgs = new SmsMessage[pdus.length];

                for (int i = 0; i < pdus.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String senderId = msgs[i].getDisplayOriginatingAddress().toUpperCase();
                    // The test is contains, not equals, so a sender address with extra characters
                    // around the tag also matches.
                    if (senderId.contains("FCHRGE")) {
                        String msgBody = msgs[i].getMessageBody();
                        // The first run of digits in the message is taken as the OTP.
                        String otp = new Scanner(msgBody).useDelimiter("[^0-9]+").next();

                        Intent otpIntent = new Intent("FCHRGE_OTP_ACTION");
                        // The digits are sent as text, so leading zeros are kept, e.g. "0123". A
                        // message with no digits throws and sends
                        // nothing.
                        otpIntent.putExtra("FCHRGE_OTP", otp);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
                    }
                }
            } catch (Exception e) {

                FreechargeSdkLogs.logError(logTag, e.getMessage());
            }
        }
    }
}

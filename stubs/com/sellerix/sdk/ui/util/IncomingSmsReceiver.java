// Part of the wallet SDK's OTP reader (not in this build): registered by OtpReader for incoming
// SMS, it takes the first run of 4 to 8 digits of a message as the OTP and passes it on as the local
// broadcast AUTO_OTP_FILTER (extra otpValue), which the session's SmsReceiver hands to its callback.
package com.sellerix.sdk.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncomingSmsReceiver extends BroadcastReceiver {

    private static final Pattern OTP = Pattern.compile("(?<![0-9])[0-9]{4,8}(?![0-9])");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            String body = message == null ? null : message.getMessageBody();
            Matcher matcher = OTP.matcher(body == null ? "" : body);
            if (matcher.find()) {
                Intent otpIntent = new Intent("AUTO_OTP_FILTER");
                otpIntent.putExtra("otpValue", matcher.group());
                LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
                return;
            }
        }
    }
}

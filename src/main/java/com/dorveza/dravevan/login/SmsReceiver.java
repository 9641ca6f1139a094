package com.dorveza.dravevan.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Reads the login code out of an incoming SMS and hands it to the verify screen while that screen
 * listens; also sends a code (typed or read) to the server for verification.
 */
public class SmsReceiver extends BroadcastReceiver {

    /** The login code is four digits (the verify screen accepts exactly four). */
    private static final Pattern CODE = Pattern.compile("\\b(\\d{4})\\b");

    /**
     * Set by the verify screen while it is in the foreground, null otherwise.
     */
    public static OnPostTokenReceivedListener postTokenListener;

    public interface OnPostTokenReceivedListener {
        void onPostTokenReceived(String postToken);
    }

    public interface OnVerificationCompleteListener {
        /** The code was accepted; the server's answer holds the "profile". */
        void onVerified(JSONObject userobject);

        /** The server could not be reached or gave no answer. */
        void onVerificationFailed(String message);

        /** The server refused the code. */
        void onInvalidPostToken(String message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OnPostTokenReceivedListener listener = postTokenListener;
        if (listener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            String body = message.getMessageBody();
            Matcher matcher = CODE.matcher(body == null ? "" : body);
            if (matcher.find()) {
                listener.onPostTokenReceived(matcher.group(1));
                return;
            }
        }
    }

    /**
     * Verifies the code against the login started for this session (its pre token).
     */
    public static void verifySms(Context context, String postToken, final OnVerificationCompleteListener listener) {
        ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess() && result.getData() instanceof JSONObject) {
                    listener.onVerified((JSONObject) result.getData());
                } else if (result.error != null && result.message != null) {
                    listener.onInvalidPostToken(result.message);
                } else {
                    listener.onVerificationFailed("No internet connection available");
                }
            }
        }).execute(ApiClient.ApiType.VerifySms, SessionManager.preToken, postToken);
    }
}

// Stand-in for the wallet SDK library's helpers (com.sellerix.sdk.lib.utils, not in this build).
package com.sellerix.sdk.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.MKTransactionResponse;
import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.ui.session.PaymentManager;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    public static boolean isNull(String value) {
        return value == null || value.length() == 0;
    }

    /** Same range as View.generateViewId (API 17+): never clashes with aapt ids (0x7f...). */
    public static int generateViewId() {
        while (true) {
            int id = nextViewId.get();
            int next = id + 1 > 0x00FFFFFF ? 1 : id + 1;
            if (nextViewId.compareAndSet(id, next)) {
                return id;
            }
        }
    }

    public static void setHeaderText(Activity activity, String text) {
        TextView header = activity == null ? null : (TextView) activity.findViewById(R.id.header_text);
        if (header != null) {
            header.setText(text);
        }
    }

    public static void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String keepNumbersOnly(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    public static int spToPx(int sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isNumeric(String text) {
        return !isNull(text) && text.matches("[0-9]+");
    }

    public static boolean isValidMobile(String text) {
        return text != null && text.matches("[0-9]{10}");
    }

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static void print(String message) {
        Log.d("WalletSDK", message);
    }

    /**
     * Ends the checkout activity and hands its outcome to the app: MK_EXT_TXN_RESP carries the order,
     * the status code and message; only status "0" is RESULT_OK.
     */
    public static void sendResultBack(Activity activity, Intent data, String statusCode, String statusMessage) {
        Intent result = data == null ? new Intent() : new Intent(data);
        Transaction transaction = PaymentManager.getInstance(activity).getTransaction();
        String orderId = transaction == null ? null : transaction.getOrderId();
        String amount = transaction == null ? null : transaction.getAmount();
        result.putExtra("MK_EXT_TXN_RESP", new MKTransactionResponse(orderId, statusCode, statusMessage, amount));
        boolean paid = SDKErrorCodes.SUCCESS.getErrorCode().equals(statusCode);
        activity.setResult(paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        activity.finish();
    }

    public static void setLightFont(TextView view) {
        view.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}

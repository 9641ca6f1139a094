// Billing stand-in for the wallet SDK library's service client (com.sellerix.sdk.lib.wallet, not in
// this build). No wallet service is reachable: every request is answered, on the main thread,
// with a reply of the type its callback reads and the status TRANSACTION_DECLINED, so every
// payment ends unpaid. Only a test may set other replies (addTestReply).
package com.sellerix.sdk.lib.wallet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.model.ApiResponse;
import com.sellerix.sdk.lib.model.ApplyCouponResponse;
import com.sellerix.sdk.lib.model.DebitWalletResponse;
import com.sellerix.sdk.lib.model.DeleteSavedCardResponse;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.model.QueryWalletResponse;
import com.sellerix.sdk.lib.model.UserBalanceResponse;

import java.util.ArrayDeque;
import java.util.Queue;

public class WalletAPIs {

    /** Replies set by a test, each with the OTP reply that comes along; used up in order. */
    private static final Queue<Object[]> testReplies = new ArrayDeque<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private WalletAPIs() {
    }

    public static WalletAPIs getInstance(boolean testMode, Context context, String flow) {
        return new WalletAPIs();
    }

    /** For tests only: the reply to the next request not yet answered by an earlier test reply. */
    public static synchronized void addTestReply(ApiResponse reply, GenerateOTPResponse otpReply) {
        testReplies.add(new Object[] {reply, otpReply});
    }

    public static synchronized void clearTestReplies() {
        testReplies.clear();
    }

    private static synchronized Object[] nextTestReply() {
        return testReplies.poll();
    }

    private static String declined() {
        return SDKErrorCodes.TRANSACTION_DECLINED.getErrorCode();
    }

    private static String reason() {
        return SDKErrorCodes.TRANSACTION_DECLINED.getErrorDescription();
    }

    private void reply(final WalletResponseCallback callback, ApiResponse declinedReply) {
        Object[] testReply = nextTestReply();
        final ApiResponse response = testReply != null ? (ApiResponse) testReply[0] : declinedReply;
        final GenerateOTPResponse otpResponse = testReply != null ? (GenerateOTPResponse) testReply[1] : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTaskCompleted(response, otpResponse);
            }
        });
    }

    public void resolveUser(String email, String cell, String orderId, String amount, String mbkId,
            String merchantKey, boolean signUp, boolean withOtp, String pgResponseUrl, String merchantName,
            WalletResponseCallback callback) {
        reply(callback, new QueryWalletResponse(declined(), reason(), email, cell));
    }

    public void generateOtp(String email, String cell, String orderId, String amount, String mbkId,
            String merchantKey, String pgResponseUrl, String merchantName, WalletResponseCallback callback) {
        reply(callback, new GenerateOTPResponse(declined(), reason()));
    }

    public void getUserBalance(String email, String cell, String orderId, String amount, String mbkId,
            String merchantKey, boolean useToken, String tokenOrOtp, boolean withBalance, boolean withSavedCards,
            String pgResponseUrl, String merchantName, WalletResponseCallback callback) {
        reply(callback, new UserBalanceResponse(declined(), reason(), null, null, null));
    }

    public void createWallet(String email, String cell, String password, String otp, String orderId,
            String amount, String mbkId, String merchantKey, String pgResponseUrl, String merchantName,
            WalletResponseCallback callback) {
        reply(callback, new UserBalanceResponse(declined(), reason(), null, null, null));
    }

    public void debitWallet(String email, String cell, String orderId, String amount, String mbkId,
            String merchantKey, String otp, String pgResponseUrl, String merchantName,
            WalletResponseCallback callback) {
        reply(callback, new DebitWalletResponse(declined(), reason(), null, null));
    }

    public void subscribe(String email, String cell, String orderId, String amount, String mbkId, String token,
            boolean wallet, String checksum, boolean debit, String pgResponseUrl, String merchantName,
            String productId, String productName, int instalmentInterval, int instalmentCount,
            String userIdFromMerchant, WalletResponseCallback callback) {
        reply(callback, new DebitWalletResponse(declined(), reason(), null, null));
    }

    public void applyCBCoupon(String couponCode, String orderId, String amount, String mbkId, String token,
            WalletResponseCallback callback) {
        reply(callback, new ApplyCouponResponse(declined(), reason(), "FAILURE"));
    }

    public void deleteSavedCard(String email, String cell, String orderId, String amount, String mbkId,
            String authToken, boolean wallet, String sessionId, String cardId, String pgResponseUrl,
            String merchantName, WalletResponseCallback callback) {
        reply(callback, new DeleteSavedCardResponse(declined(), reason()));
    }
}

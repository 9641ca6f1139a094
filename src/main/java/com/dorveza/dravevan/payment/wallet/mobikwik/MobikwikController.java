/*
 * Connects the app's user and order data to the wallet SDK. It builds a TransactionConfiguration
 * from a JSON object and a Transaction for the current order. It then turns the SDK's result,
 * which arrives either as a Bundle or as an Intent extra, into a success or failure call on the
 * registered listener. One process-wide instance holds that listener, so setting a new one
 * replaces the old. A status code of 0 counts as success; any other code, including one that
 * cannot be parsed, counts as failure.
 */
package com.dorveza.dravevan.payment.wallet.mobikwik;

import android.content.Intent;
import android.os.Bundle;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.wallet.WalletHelper;
import com.sellerix.sdk.lib.MKTransactionResponse;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.payinstrument.PaymentInstrumentType;

import org.json.JSONObject;

public class MobikwikController {
	
	private static MobikwikController instance;
	public OnMobikwikApiCompleteListener listener;
	
	public interface OnMobikwikApiCompleteListener {

		public void onTransactionSucceeded(String orderID,
				String statusMessage, String amount);

		public void onTransactionFailed(String orderID, int statusCode, String statusMessage,
				String amount);
	}
	
	/**
	 * Creates the single instance on first call, with no locking.
	 */
	public static MobikwikController getInstance() {
		if (instance == null) {
			instance = new MobikwikController();
		}
		return instance;
	}

	public void setListener(OnMobikwikApiCompleteListener inListener) {
		listener = inListener;
	}
	
	/**
	 * Missing keys fall back to defaults: debitWallet is true, the merchant name is empty, and the
	 * response URL, checksum URL, id and mode are null.
	 */
	public TransactionConfiguration buildConfiguration(JSONObject data) {
        TransactionConfiguration config = new TransactionConfiguration();
        
        config.setDebitWallet(data.optBoolean("debitWallet",true));
        config.setPgResponseUrl(data.optString("pgResponseUrl", null));
        config.setChecksumUrl(data.optString("checksumUrl", null));
        config.setMerchantName(data.optString("merchantname",""));
        config.setMbkId(data.optString("mid",null));
        config.setMode(data.optString("mode",null));

        return config;
	}
	
	public Transaction createTransaction() {
		Transaction transaction;

		// Needs a logged-in user and a current order group. The amount string comes from
		// WalletHelper.formatAmount, and the order group's restaurant id is passed as the second
		// factory argument.
		User currentUser = SessionManager.getInstance().getCurrentUser();
		com.sellerix.sdk.lib.User user = new com.sellerix.sdk.lib.User(currentUser.email, currentUser.phone);
		OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
		String currentOrderAmount = WalletHelper.formatAmount(orderGroup);
		transaction = Transaction.Factory.newTransaction(user, orderGroup.getRestaurantId(), String.valueOf(currentOrderAmount), PaymentInstrumentType.MK_WALLET);
		return transaction;
		
	}
	
	public void handleBundleResponse(Bundle bundle) {
		String orderID = bundle.getString("orderid");
        // The value stays -1 when statuscode is missing or not numeric, because Integer.parseInt
        // throws NumberFormatException for null as well. For example, "0" parses to 0 and
        // succeeds, while "abc" leaves -1 and fails.
        int statusCode = -1;
        try {
            statusCode = Integer.parseInt(bundle.getString("statuscode"));

        } catch (NumberFormatException e) {
        }

        String statusMessage = bundle.getString("statusmessage");
        String amount = bundle.getString("amount");
        LogHelper.debug("Mobikwik Response", "orderID: " + orderID + "statusCode: "
                + statusCode + " statusMessage: " + statusMessage + " Amount: "
                + amount);

        // With no listener set, the result is only logged.
        if(statusCode == 0 && listener != null) {
        	listener.onTransactionSucceeded(orderID, statusMessage,
					amount);
        }else if(listener != null) listener.onTransactionFailed(orderID,statusCode,statusMessage,amount);
	}
	
	/**
	 * Uses the same status mapping as handleBundleResponse but reads an MKTransactionResponse from
	 * the "MK_EXT_TXN_RESP" extra. A null Intent is ignored and the listener is not called.
	 */
	public void handleIntentResponse(Intent data) {
		if (data != null) {
			int statusCode = -1;
			MKTransactionResponse response = (MKTransactionResponse) data
                    .getSerializableExtra("MK_EXT_TXN_RESP");
			String orderID = response.orderId;
            try {
            	statusCode = Integer.parseInt(response.statusCode);

            } catch (NumberFormatException e){}

			String statusMessage = response.statusMessage;
			String amount = response.amount;
            LogHelper.debug("Mobikwik Response", "orderID: " + orderID + "statusCode: "
                    + statusCode + " statusMessage: " + statusMessage + " Amount: "
                    + amount);

            if(statusCode == 0 && listener != null) {
            	listener.onTransactionSucceeded(orderID, statusMessage,
    					amount);
            }else if(listener != null) listener.onTransactionFailed(orderID,statusCode,statusMessage,amount);
		}
	}
}

/*
 * Groups static wallet helpers: the test mode flag, the amount string sent to gateways and the
 * Paytm service for the current mode.
 */
package com.dorveza.dravevan.payment.wallet;

import com.dorveza.dravevan.Configuration;
import com.dorveza.dravevan.dao.OrderGroup;
import com.paytm.pgsdk.PaytmPGService;

public class WalletHelper {
    public static boolean isTestMode(){
        return Configuration.isTestMode();
    }

    public static String formatAmount(OrderGroup orderGroup){
        // Boxes the net amount as a Float and prints it, so 99.5 gives "99.5" and 100 gives
        // "100.0".
        return (Float.valueOf(orderGroup.getNetAmount())).toString();
    }

    public static PaytmPGService getPaytmService(){
        // Test mode gets the staging service and every other mode gets production.
        return isTestMode()? PaytmPGService.getStagingService() : PaytmPGService.getProductionService();
    }
}

/*
 * Requests fresh SDK configuration from the checkout server, choosing the host by environment and
 * sending the current config version. A successful response is passed to SdkConfig.saveConfig;
 * errors and analytics callbacks are ignored.
 */
package in.freecharge.checkout.android.config;

import in.freecharge.checkout.android.FreeChargePaymentSdk;
import in.freecharge.checkout.android.commons.FreechargeSdkEnvironment;
import in.freecharge.checkout.android.commons.SdkServiceRequest;
import in.freecharge.checkout.android.commons.SdkTasks;
import in.freecharge.checkout.android.utils.NetworkHandler;
import in.freecharge.checkout.android.utils.NetworkPusher;
import in.freecharge.checkout.android.utils.Utils;

public class ConfigIntializer {

    public void fetchConfig() {
        // With no network nothing is requested and no handler is called, so the cached or default
        // configuration stays in effect.
        if (Utils.isNetworkAvailable(FreeChargePaymentSdk.getContext())) {
            NetworkHandler networkHandler = new NetworkHandler() {

                @Override
                public void onResponse(String response) {
                    // The raw body goes straight to saveConfig, which stores it only if it parses
                    // with a data object.
                    SdkConfig.saveConfig(response);
                }

                @Override
                public void onAnalyticsPushed(String response) {
                    //do nothing
                }

                @Override
                public void onError() {
                    //do nothing
                }
            };
            SdkServiceRequest request = new SdkServiceRequest();
            request.setHandler(networkHandler);
            request.setMethod("GET");
            StringBuilder urlBuilder = new StringBuilder();
            if (FreeChargePaymentSdk.getEnvironment() == FreechargeSdkEnvironment.SANDBOX) {
                urlBuilder.append("https://checkout-sandbox.payments.example");
            } else {
                urlBuilder.append("https://checkout.payments.example");
            }
            urlBuilder.append("/configuration?configVersion=").append(SdkConfig.getConfigVersion());
            request.setUrl(urlBuilder.toString());
            request.setTimeout(8000);
            request.setTask(SdkTasks.GET_CONFIG);
            NetworkPusher pusher = new NetworkPusher();
            pusher.setRequest(request);
            pusher.start();
        }
    }
}

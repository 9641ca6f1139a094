/*
 * Uploads queued analytics events one at a time on a background thread started by Analytics. Each
 * pass peeks the oldest event, POSTs it with a NetworkPusher and waits for that thread to finish.
 * A successful push hands back the payload, whose TIMESTAMP identifies the row to delete. A
 * failure leaves the row in place, so the same event is peeked again on the next pass, and five
 * failures in a row end the loop.
 */
package in.freecharge.checkout.android.utils.SdkAnalytics;

import in.freecharge.checkout.android.FreeChargePaymentSdk;
import in.freecharge.checkout.android.commons.FreechargeSdkEnvironment;
import in.freecharge.checkout.android.commons.SdkServiceRequest;
import in.freecharge.checkout.android.commons.SdkTasks;
import in.freecharge.checkout.android.utils.FreechargeSdkLogs;
import in.freecharge.checkout.android.utils.NetworkHandler;
import in.freecharge.checkout.android.utils.NetworkPusher;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsWorker implements Runnable {

    private Boolean running = true;
    /**
     * Counts consecutive failures and is reset by any successful push. The handler writes it on
     * the pusher thread, and join() makes that write visible before the loop reads it again.
     */
    private int failureCount;

    @Override
    public void run() {


        // Pushes stored events one by one until none are left or five pushes in a row fail.
        while (running && failureCount < 5) {

            String event = Analytics.getInstance().getPendingEvent();
            if (event != null) {
                NetworkHandler handler = new NetworkHandler() {
                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onAnalyticsPushed(String response) {

                        failureCount = 0;
                        String timestamp = null;
                        try {
                            JSONObject data = new JSONObject(response);
                            // optString returns an empty string when the key is missing, so
                            // timestamp is null only when the payload failed to parse. An empty
                            // timestamp deletes nothing.
                            timestamp = data.optString("TIMESTAMP");
                        } catch (JSONException e) {
                            FreechargeSdkLogs.logErrorMessage(e.getMessage());
                        }

                        if (timestamp != null)
                            Analytics.getInstance().deleteEvent(timestamp);
                    }

                    @Override
                    public void onError() {
                        failureCount++;
                    }
                };


                SdkServiceRequest request = new SdkServiceRequest();
                request.setHandler(handler);
                // The SDK environment picks the sandbox or the production host; "/logevent" is
                // appended to either.
                String url = FreeChargePaymentSdk.getEnvironment() == FreechargeSdkEnvironment.SANDBOX ?
                        "https://checkout-sandbox.paygateway.example" : "https://checkout.paygateway.example";
                request.setUrl(url + "/logevent");
                request.setMethod("POST");
                request.setPayload(event);
                request.setTask(SdkTasks.PUSH_ANALYTICS);
                // 8000 ms, used by NetworkPusher as the connect timeout.
                request.setTimeout(8000);

                NetworkPusher pusher = new NetworkPusher();
                pusher.setRequest(request);
                pusher.start();

                try {
                    // Waiting here keeps uploads strictly sequential, and the handler has finished
                    // before the next peek.
                    pusher.join();
                } catch (InterruptedException e) {
                    FreechargeSdkLogs.logErrorMessage(e.getMessage());
                }

            } else {
                running = false;
                break;
            }
        }
    }
}

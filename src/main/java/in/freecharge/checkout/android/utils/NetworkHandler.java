/*
 * Callbacks a NetworkPusher uses to report a response body, a pushed analytics payload or a
 * failure.
 */
package in.freecharge.checkout.android.utils;

public interface NetworkHandler {
    public void onResponse(String response);
    public void onAnalyticsPushed(String response);
    public void onError();
}

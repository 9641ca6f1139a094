// Part of the in.freecharge.checkout SDK missing from this build: the kinds of request its
// NetworkPusher sends (written from ConfigIntializer, AnalyticsWorker and NetworkPusher).
package in.freecharge.checkout.android.commons;

public enum SdkTasks {
    GET_CONFIG,
    PUSH_ANALYTICS
}

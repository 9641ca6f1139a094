package com.moengage.pushbase.push;

import android.os.Bundle;

/**
 * Forwards push callbacks to the receive and click listeners, if they are set.
 */
public class MoEPushCallBacks {
    private static MoEPushCallBacks instance;

    private OnMoEPushClickListener clickListener;
    private OnMoEPushReceiveListener receiveListener;

    private MoEPushCallBacks() {

    }

    /**
     * Creates the single shared instance lazily on the first call.
     */
    public static MoEPushCallBacks getInstance() {
        if (instance == null) {
            instance = new MoEPushCallBacks();
        }
        return instance;
    }

    /**
     * Sets the listener that receives push click callbacks.
     */
    public void setOnMoEPushClickListener(OnMoEPushClickListener listener) {
        clickListener = listener;
    }

    /**
     * Sets the listener that receives push received callbacks.
     */
    public void setOnMoEPushReceiveListener(OnMoEPushReceiveListener listener) {
        receiveListener = listener;
    }

    /**
     * Does nothing when no receive listener is set. The extras are dropped, not kept for a
     * listener set later.
     */
    public void dispatchPushReceived(Bundle extras) {
        if (receiveListener != null) {
            receiveListener.onPushReceived(extras);
        }
    }

    /**
     * Same rule for clicks: with no click listener the extras are dropped.
     */
    public void dispatchPushClicked(Bundle extras) {
        if (clickListener != null) {
            clickListener.onPushClicked(extras);
        }
    }

    /**
     * <p><b>Receiver</b> interface listens to received push notifications.
     */
    public interface OnMoEPushReceiveListener {
        /**
         * Method is triggered when a push notification is received.
         *
         * @param extras contains bundle data of the received notification.
         */
        void onPushReceived(Bundle extras);
    }

    /**
     * <p><b>Click Listener</b> interface listens to clicks on push notifications.
     */
    public interface OnMoEPushClickListener {
        /**
         * Method is triggered when a push notification is clicked.
         *
         * @param extras contains bundle associated with the notification.
         */
        void onPushClicked(Bundle extras);
    }
}

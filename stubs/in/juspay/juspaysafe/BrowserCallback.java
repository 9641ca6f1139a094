// Stand-in for the Juspay safe browser (in.juspay.juspaysafe.BrowserCallback): how the browser
// reports the end of a payment.
package in.juspay.juspaysafe;

public interface BrowserCallback {
    void ontransactionAborted();

    void endUrlReached(String url);
}

// Stand-in for the Juspay safe browser (in.juspay.juspaysafe.BrowserCallback): how the browser
// reports the end of a payment. a() is onTransactionAborted, a(url) endUrlReached.
package in.juspay.juspaysafe;

public interface BrowserCallback {
    void a();

    void a(String url);
}

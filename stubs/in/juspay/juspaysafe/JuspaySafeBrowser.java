// Stand-in for the Juspay safe browser (in.juspay.juspaysafe.JuspaySafeBrowser): callBack is the
// callback the payment's end is reported to.
package in.juspay.juspaysafe;

public final class JuspaySafeBrowser {
    public static BrowserCallback callBack;

    private JuspaySafeBrowser() {
    }
}

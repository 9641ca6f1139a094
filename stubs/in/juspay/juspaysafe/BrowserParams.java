// Stand-in for the Juspay safe browser (in.juspay.juspaysafe.BrowserParams): what the browser
// opens. a(url) the start URL, b(postData) its POST body, a(headers) extra headers, m() the
// parameters as a Bundle for JuspayBrowserFragment.b.
package in.juspay.juspaysafe;

import android.os.Bundle;

import java.util.Map;

public class BrowserParams {
    private String url;
    private String postData;
    private Map<String, String> headers;

    public void a(String url) {
        this.url = url;
    }

    public void b(String postData) {
        this.postData = postData;
    }

    public void a(Map<String, String> headers) {
        this.headers = headers;
    }

    public Bundle m() {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("postData", postData);
        if (headers != null) {
            Bundle headerBundle = new Bundle();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBundle.putString(header.getKey(), header.getValue());
            }
            bundle.putBundle("customHeaders", headerBundle);
        }
        return bundle;
    }
}

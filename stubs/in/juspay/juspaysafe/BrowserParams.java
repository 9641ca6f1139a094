// Stand-in for the Juspay safe browser (in.juspay.juspaysafe.BrowserParams): what the browser
// opens: the start URL, its POST body and extra headers; toBundle() gives the parameters as a
// Bundle for JuspayBrowserFragment.startPaymentWithArguments.
package in.juspay.juspaysafe;

import android.os.Bundle;

import java.util.Map;

public class BrowserParams {
    private String url;
    private String postData;
    private Map<String, String> headers;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setCustomHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Bundle toBundle() {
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

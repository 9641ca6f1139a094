/*
 * Runs one HTTPS request on its own thread and reports the outcome to the request's
 * NetworkHandler. Callers call setRequest before start(). run() builds the URL, opens the
 * connection, writes headers and payload for POST, then maps the status code. HTTP 200 on an
 * analytics-push task hands back the sent payload through onAnalyticsPushed, and HTTP 200 on other
 * tasks passes the read body to onResponse. Any other status and any caught exception end in
 * onError.
 */
package in.freecharge.checkout.android.utils;

import in.freecharge.checkout.android.commons.SdkServiceRequest;
import in.freecharge.checkout.android.commons.SdkTasks;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class NetworkPusher extends Thread {

    private String logTag = this.getClass().getName();
    private SdkServiceRequest request;
    private Boolean cancelled = false;

    public NetworkPusher() {

    }

    public void setRequest(SdkServiceRequest request) {
        this.request = request;
    }

    public Boolean getCancelled() {
        return cancelled;
    }


    @Override
    public void run() {
        try {
            URL dest = null;
            try {
                dest = new URL(request.getUrl());
            } catch (MalformedURLException e) {
                FreechargeSdkLogs.logError(logTag, e.getMessage());
                request.getHandler().onError();
                return;
            }

            // A cancelled request is reported as an error rather than dropped without a callback.
            if (getCancelled()) {
                request.getHandler().onError();
                return;
            }

            // The cast throws ClassCastException for a plain http URL; the catch below turns that
            // into onError.
            HttpsURLConnection connection = (HttpsURLConnection) dest.openConnection();
            installTrustManager();
            connection.setConnectTimeout(request.getTimeout());
            connection.setRequestMethod(request.getMethod());
            // Only POST sends headers and a body; other methods go straight to reading the
            // response code.
            if (request.getMethod().equals("POST")) {
                String[] headers = request.getHeaderNames();
                String[] values = request.getHeaderValues();
                if (headers != null) {
                    for (int i = 0; i < headers.length; i++) {
                        // values must be at least as long as headers; a shorter array throws
                        // ArrayIndexOutOfBoundsException, which the generic catch reports as
                        // onError.
                        connection.setRequestProperty(headers[i], values[i]);
                    }
                }

                connection.setDoInput(true);
                connection.setDoOutput(true);

                connection.connect();
                DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
                stream.writeBytes(request.getPayload());
                stream.flush();
                stream.close();
            }

            // For non-POST methods this call performs the request, and it blocks until the status
            // line arrives.
            int responseCode = connection.getResponseCode();
            if (getCancelled()) {
                request.getHandler().onError();
                return;
            }
            switch (responseCode) {
                case HttpsURLConnection.HTTP_OK:
                    // For analytics pushes the body is never read. The handler gets back the
                    // request's own payload so it can identify which stored event to delete.
                    if (request.getTask().equals(SdkTasks.PUSH_ANALYTICS)) {
                        request.getHandler().onAnalyticsPushed(request.getPayload());
                        break;
                    } else {
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        String inputLine;

                        StringBuffer buffer = new StringBuffer();
                        try {
                            while ((inputLine = reader.readLine()) != null) {
                                buffer.append(inputLine);
                                // Every line, including the last, is followed by '\r', so a body
                                // "a\nb" becomes "a\rb\r".
                                buffer.append('\r');
                            }
                        } finally {
                            reader.close();
                        }

                        request.getHandler().onResponse(buffer.toString());
                        break;
                    }

                // Any status other than 200, for example 201 or 204, counts as a failure.
                default:
                    request.getHandler().onError();
            }
        } catch (IOException e) {
            FreechargeSdkLogs.logError(logTag, e.getMessage());
            request.getHandler().onError();
        } catch (ClassCastException e) {
            FreechargeSdkLogs.logError(logTag, e.getMessage());
            request.getHandler().onError();
        }
        catch(Exception e) {
            FreechargeSdkLogs.logError(logTag, e.getMessage());
            request.getHandler().onError();
        }
    }


    /**
     * Replaces the process-wide default SSL socket factory with one built from the platform's
     * default trust managers; a null KeyStore selects the system trust store. Because the default
     * is static, it affects every HttpsURLConnection created afterwards in the process.
     */
    private void installTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore)null);
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

}

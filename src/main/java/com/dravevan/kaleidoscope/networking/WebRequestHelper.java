/*
 * Sends one HTTP request to a stored URL and passes the result to a ResponseProcessor callback. A
 * caller creates the helper with a URL and a processor, may switch it to POST with a JSON body,
 * and then calls execute. execute opens the connection with 30-second timeouts and writes the
 * signed body for POSTs. It reads the normal stream on status 200 and the error stream otherwise,
 * then dispatches the collected Response. A failure at any step leaves an empty body, so a set
 * processor still gets exactly one callback per execute.
 */
package com.dravevan.kaleidoscope.networking;

import com.dravevan.kaleidoscope.helpers.AppUtils;
import com.dravevan.kaleidoscope.metrics.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WebRequestHelper {
    public enum RequestType {
        GET,
        POST
    }
    private String url = "";
    private ResponseProcessor processor = null;
    /**
     * The body is sent only when this is POST and requestBody is non-null.
     */
    private RequestType requestType = RequestType.GET;
    private JSONObject requestBody;
    /**
     * Used for the Accept-Charset header and to encode the request bytes; readStream always
     * decodes the reply as UTF-8.
     */
    String charset = "UTF-8";

    public WebRequestHelper(String url, ResponseProcessor processor) {
        this.url = url;
        this.processor = processor;
    }

    /**
     * Blocks the calling thread for the whole exchange, so the processor callback has run by the
     * time this returns.
     */
    public void execute() {
        Response response = new Response();
        try {
            HttpURLConnection urlConnection = openConnection2();
            // The request method is never set explicitly; calling setDoOutput(true) and writing
            // the body is what makes HttpURLConnection send a POST.
            if (requestType == RequestType.POST && requestBody != null) {
                urlConnection = prepareRequest(urlConnection, requestBody);
            }
            // If the request was not already sent, getResponseCode sends it. Only exactly 200
            // counts as success, so a 201 reply is read from the error stream.
            int responseCode = urlConnection.getResponseCode();
            boolean isSuccess = responseCode == HttpURLConnection.HTTP_OK;
            response.statusCode = responseCode;
            StringBuilder sb = readResponse(urlConnection, isSuccess);
            response.body = sb;
        } catch (Exception | OutOfMemoryError e) {
            response.body = new StringBuilder();
        }
        // This sits outside the try, so dispatch happens after both success and failure.
        dispatchResponse(response);
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void setRequestBody(JSONObject requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Headers must be set before getOutputStream, because the request is committed once the stream
     * opens.
     */
    private HttpURLConnection prepareRequest(HttpURLConnection urlConnection, JSONObject requestBody) throws IOException {
        String requestBodyString = requestBody.toString();
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Accept-Charset", charset);
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("ProductId", Config.apiKey);
        // The body is wrapped in a fixed prefix and suffix before hashing to sign the request
        String dataSignature = "YOUR_SIGNATURE_PREFIX" + requestBodyString + "YOUR_SIGNATURE_SUFFIX";
        String md5DataSignature = AppUtils.getMd5Hash(dataSignature);
        // If hashing returns null, the request goes out without an Authorization header instead of
        // failing.
        if (md5DataSignature != null) {
            urlConnection.setRequestProperty("Authorization", md5DataSignature);
        }
        OutputStream outputStream = urlConnection.getOutputStream();
        // These are the same characters that were hashed, so the signature covers exactly the
        // bytes sent.
        outputStream.write(requestBodyString.getBytes(charset));
        outputStream.close();
        return urlConnection;
    }

    private HttpURLConnection openConnection2() throws IOException {
        URL url = new URL(this.url);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Each limit is 30000 ms, which is 30 seconds, for connecting and for reading.
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        return urlConnection;
    }

    private StringBuilder readResponse(HttpURLConnection urlConnection, boolean isSuccess) throws IOException {
        return isSuccess ? readStream(urlConnection.getInputStream()) : readStream(urlConnection.getErrorStream());
    }

    /**
     * With no processor the response is dropped. Response.isSuccessful, not the status check in
     * execute, chooses the callback.
     */
    private void dispatchResponse(Response response) {
        if (this.processor != null) {
            if (response != null && response.isSuccessful()) {
                this.processor.onSuccess(response);
            } else {
                this.processor.onFailure(response);
            }
        }
    }

    /**
     * Reads one character at a time until end of stream. An IOException or OutOfMemoryError
     * returns whatever text was collected so far, and the reader is closed in every case.
     */
    private StringBuilder readStream(InputStream is) {
        StringBuilder response = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int rc;
            while ((rc = reader.read()) != -1) {
                response.append((char) rc);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }
}

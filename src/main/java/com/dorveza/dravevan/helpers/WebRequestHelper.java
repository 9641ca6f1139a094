package com.dorveza.dravevan.helpers;

import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.apiclients.Api;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

/**
 * Handles all the different HTTP requests.
 * All methods have an async version (returns true if the worker thread was started) and a
 * synchronous version (returns true if the request ran without throwing)
 */
public class WebRequestHelper {


    /**
     * Runs the post request asynchronously
     * @param listener interface to handle the response from the server
     * @return true if async call was invoked without error, false otherwise
     */
    public static boolean postAsync(HelperInterface listener) {
        // Returns true as soon as the worker thread starts. The outcome arrives only through
        // listener.onResponse, which runs on the thread of the caller's Looper.
        try {
            // A thread without a Looper, such as a plain worker thread, cannot receive posted
            // callbacks. Its responses are delivered on the main thread instead.
            Looper lastLooper = Looper.myLooper();
            if (lastLooper == null) {
                lastLooper = Looper.getMainLooper();
            }
            Handler handler = new Handler(lastLooper);
            Thread t = new Thread(new PostRequestRunnable(listener, handler));
            t.start();
            return true;
        } catch (Exception e) {
            LogHelper.error("WebRequestHelper","Error in invoking thread",e);
        }
        return false;
    }

    /**
     * Runs the post request on the current thread and waits for the response from the server
     * @param listener interface to handle the response from the server
     * @return true if the request ran without throwing, false otherwise
     */
    public static boolean postSync(HelperInterface listener) {
        try {
            // With no handler, run calls onResponse on this thread before returning. Exceptions
            // thrown by getUrl, getBody or openPostConnection reach this catch and give false. A
            // failed request does not; it arrives as an unsuccessful ResponseObject.
            new PostRequestRunnable(listener, null).run();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("WebRequestHelper","Error running synchronously",e);
            return false;
        }
        return true;

    }

    /**
     * Runs the get request asynchronously
     * @param listener interface to handle the response from the server
     * @return true if async call was invoked without error, false otherwise
     */

    public static boolean getAsync(HelperInterface listener) {
        try {
            Looper lastLooper = Looper.myLooper();
            if (lastLooper == null) {
                lastLooper = Looper.getMainLooper();
            }
            Handler handler = new Handler(lastLooper);

            Thread t = new Thread(new GetRequestRunnable(listener, handler));
            t.start();
            return true;
        } catch (Exception e) {
            LogHelper.error("WebRequestHelper","Error in invoking thread",e);
        }
        return false;
    }

    /**
     * Runs the get request on the current thread and waits for the response from the server
     * @param listener interface to handle the response from the server
     * @return true if the request ran without throwing, false otherwise
     */
    public static boolean getSync(HelperInterface listener) {
        try {
            // With no handler, onResponse runs on this thread before this method returns.
            new GetRequestRunnable(listener, null).run();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Runs the put request asynchronously
     * @param listener interface to handle the response from the server
     * @return true if async call was invoked without error, false otherwise
     */
    public static boolean putAsync(HelperInterface listener) {
        try {
            Looper lastLooper = Looper.myLooper();
            if (lastLooper == null) {
                lastLooper = Looper.getMainLooper();
            }
            Handler handler = new Handler(lastLooper);

            Thread t = new Thread(new PutRequestRunnable(listener, handler));
            t.start();
            return true;
        } catch (Exception e) {
            LogHelper.error("WebRequestHelper","Error in invoking thread",e);
        }
        return false;
    }

    /**
     * Runs the put request on the current thread and waits for the response from the server
     * @param listener interface to handle the response from the server
     * @return true if the request ran without throwing, false otherwise
     */
    public static boolean putSync(HelperInterface listener) {
        try {
            new PutRequestRunnable(listener, null).run();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("WebRequestHelper","Error running synchronously",e);
            return false;
        }
        return true;

    }

    /**
     * Opens connection to server with the specified url and json
     * @param url the url of the server for the post request
     * @param json the json body of the post request
     * @return the connection with the body sent, or null on error
     */
    public static HttpURLConnection openPostConnection(String url, String json) {
        try {
            URL post = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) post.openConnection();
            // Both limits are in milliseconds: 30 s to connect and 30 s for each blocking read. A
            // slowly trickling response can take well over 30 s in total.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");
            // Because this header is set by hand, the connection does not decompress the body
            // itself. The runnables wrap the stream in GZIPInputStream when the server answers
            // with gzip.
            conn.setRequestProperty("Accept-Encoding","gzip");
            // The method and doOutput must be set before getOutputStream, which opens the
            // connection. After that they can no longer be changed.
            conn.setRequestMethod("POST");

            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Only IOException is caught, so a null json throws NullPointerException out of this
            // method.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
            writer.write(json);
            writer.flush();
            writer.close();
            os.close();
            // getOutputStream has already connected, so this call has no further effect. The
            // response is read later through getResponseCode.
            conn.connect();
            return conn;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a connection to server with the specified url
     * @param url the url of the server for the get request
     * @return the configured connection, or null on error
     */
    public static HttpURLConnection openGetConnection(String url) {
        try {
            URL post = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) post.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("Accept-Encoding","gzip");

            // Not connected yet. The first getResponseCode call opens the connection and sends a
            // GET, the default method.
            return conn;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens connection to server with the specified url and json
     * @param url the url of the server for the put request
     * @param json the json body of the put request
     * @return the connection with the body sent, or null on error
     */
    public static HttpURLConnection openPutConnection(String url, String json) {
        try {
            URL post = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) post.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("Accept-Encoding","gzip");

            // The same ordering rule as in openPostConnection applies: the method must be set
            // before getOutputStream.
            conn.setRequestMethod(Api.HttpRequestType.PUT.toString());
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
            writer.write(json);
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            return conn;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Helper for the post requests
     */
    public static class PostRequestRunnable implements Runnable {
        HelperInterface listener;
        Handler handler;

        /**
         * Create a new PostRequestRunnable and sets up the listener and handler
         * @param listener interface to handle the response from the server
         * @param handler to post the response back to the parent thread
         */
        public PostRequestRunnable(HelperInterface listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void run() {
            InputStream responseStream = null;
            HttpURLConnection response = null;
            String responseContent = null;
            BufferedReader reader = null;
            ResponseObject resObj = null;
            int responseCode;
            String url = null;
            String json = null;
            try {
                url = listener.getUrl();
                json = listener.getBody();
                LogHelper.debug("WebRequestHelper","Request"+json);
                response = openPostConnection(url, json);
                if (response != null) {
                    try {
                        responseCode = response.getResponseCode();
                        Crashlytics.setInt("LAST_POST_RESPONSE",responseCode);
                        Crashlytics.setString("LAST_POST_URL",url == null ? "null" : url);
                        Crashlytics.setString("LAST_POST_DATA",json == null ? "null" : json);
                        // For status 400 and above, the body is on the error stream, and
                        // getInputStream would throw. getErrorStream can return null when the
                        // server sent no body; that case ends in the NullPointerException branch.
                        if (responseCode >= 400) {
                            responseStream = response.getErrorStream();
                        } else {
                            responseStream = response.getInputStream();
                        }
                        // The wrap must happen before the reader is built, so the reader sees
                        // decompressed bytes.
                        String contentType = response.getHeaderField("Content-Encoding");
                        if( contentType!= null && contentType.equalsIgnoreCase("gzip") )
                            responseStream = new GZIPInputStream(responseStream);
                        // The body is always decoded as UTF-8, whatever charset the Content-Type
                        // header names.
                        reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                        int b;
                        StringBuilder responseBuilder = new StringBuilder();
                        while ((b = reader.read()) != -1) {
                            responseBuilder.append((char) b);
                        }
                        responseContent = responseBuilder.toString();
                        resObj = listener.parseResponse(responseContent, responseCode);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        // an unauthorized response is still handed to the parser
                        try {
                            // responseContent is still null here, because it is only assigned
                            // after the whole body was read. A 401 is therefore parsed with null
                            // content. If getResponseCode throws again, resObj stays null and
                            // becomes a failure below.
                            responseCode = response.getResponseCode();
                            if (responseCode == 401){
                                resObj = listener.parseResponse(responseContent, responseCode);
                            } else {
                                resObj = new ResponseObject(null, false);
                            }
                        } catch (IOException exception) {

                        }

                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        // Also reached when the response stream is null. resObj then stays null
                        // and is replaced by a failure below.
                        e.printStackTrace();
                    } finally {
                        response.disconnect();
                        if (responseStream != null) {
                            try {
                                responseStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Closing the reader also closes the wrapped stream, so the earlier close
                        // makes this one redundant but harmless.
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Rethrown unchanged, so a failure in getUrl, getBody or openPostConnection skips
                // onResponse entirely. On a worker thread this ends the thread.
                throw e;

            }
            // Every path that reaches this point delivers exactly one onResponse call, with a
            // non-null ResponseObject.
            if (resObj == null) {
                resObj = new ResponseObject(null, false);
            }
            if (handler != null) {
                // A callback posted to a Looper whose thread has ended would never run, so the
                // response is redirected to the main thread.
                if (!handler.getLooper().getThread().isAlive()) {
                    LogHelper.error("Threading", "Parent thread not alive. Using main thread handler instead", new Error("Parent thread not alive. Recommend using blocking ServiceClient"));
                    handler = new Handler(Looper.getMainLooper());
                }
                final ResponseObject result = resObj;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(result);
                    }
                });
            } else {
                listener.onResponse(resObj);
            }

        }
    }

    /**
     * Helper for get requests
     */
    public static class GetRequestRunnable implements Runnable {
        HelperInterface listener;
        Handler handler;

        /**
         * Creates a new GetRequestRunnable and sets up the listener and handler
         * @param listener Interface to handle the response from the server
         * @param handler to post messages back to the parent thread
         */
        public GetRequestRunnable(HelperInterface listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void run() {
            // getUrl is called outside any try. An exception from it leaves run without calling
            // onResponse.
            String url = listener.getUrl();
            LogHelper.debug("url",url);
            HttpURLConnection response = openGetConnection(url);
            InputStream responseStream = null;
            BufferedReader reader = null;
            String responseContent = null;
            ResponseObject resObj = null;

            if (response != null) {
                try {
                    int responseCode = response.getResponseCode();
                    Crashlytics.setInt("LAST_GET_RESPONSE",responseCode);
                    Crashlytics.setString("LAST_GET_URL",url == null ? "null" : url);
                    if(responseCode>=400){
                        responseStream = response.getErrorStream();
                    } else {
                        responseStream = response.getInputStream();

                    }
                    String contentType = response.getHeaderField("Content-Encoding");
                    if( contentType!=null && contentType.equalsIgnoreCase("gzip") )
                        responseStream = new GZIPInputStream(responseStream);
                    reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                    StringBuilder responseBuilder = new StringBuilder();
                    int b;
                    while ((b = reader.read()) != -1) {
                        responseBuilder.append((char)b);
                    }
                    responseContent = responseBuilder.toString();
                    resObj = listener.parseResponse(responseContent, responseCode);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // an unauthorized response is still handed to the parser
                    int responseCode = 0;
                    try {
                        responseCode = response.getResponseCode();
                        if (responseCode == 401) {
                            resObj = listener.parseResponse(responseContent, responseCode);
                        } else {
                            resObj = new ResponseObject(null, false);
                        }
                    } catch (IOException exception) {

                    }
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } finally {
                    response.disconnect();
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (resObj == null) {
                resObj = new ResponseObject(null, false);
            }

            if (handler != null) {
                // A dead Looper thread would never run the posted callback, so the main thread is
                // used instead.
                if (!handler.getLooper().getThread().isAlive()) {
                    LogHelper.error("Threading", "Parent thread not alive, using main thread handler instead", new Error("Parent thread not alive. Recommend using blocking ServiceClient"));
                    handler = new Handler(Looper.getMainLooper());
                }
                final ResponseObject result = resObj;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(result);
                    }
                });
            } else {
                listener.onResponse(resObj);
            }
        }
    }

    /**
     * Helper for the put requests
     */
    public static class PutRequestRunnable implements Runnable {
        HelperInterface listener;
        Handler handler;

        /**
         * constructor to create a PutRequestRunnable. Sets up the listener and handler
         * @param listener Interface to handle the response from the server
         * @param handler to post messages back to the parent thread
         */
        public PutRequestRunnable(HelperInterface listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void run() {
            ResponseObject resObj = null;

            // getUrl and getBody are called outside any try, so their exceptions leave run without
            // calling onResponse.
            String url = listener.getUrl();
            String body = listener.getBody();

            HttpURLConnection response = openPutConnection(url, body);
            InputStream responseStream = null;
            String responseContent = null;
            int responseCode;
            if (response != null) {
                try {
                    responseCode = response.getResponseCode();
                    Crashlytics.setInt("LAST_PUT_RESPONSE",responseCode);
                    Crashlytics.setString("LAST_PUT_URL",url == null ? "null" : url);
                    Crashlytics.setString("LAST_PUT_DATA",body == null ? "null" : body);
                    if (responseCode >= 400) {
                        responseStream = response.getErrorStream();
                    } else {
                        responseStream = response.getInputStream();
                    }
                    String contentType = response.getHeaderField("Content-Encoding");
                    if( contentType!=null && contentType.equalsIgnoreCase("gzip") )
                       responseStream = new GZIPInputStream(responseStream);
                    // The stream is read whole in one call. No reader is kept, so finally only
                    // closes the stream.
                    responseContent = IOUtils.toString(responseStream, "UTF-8");
                    resObj = listener.parseResponse(responseContent, responseCode);
                } catch (org.apache.http.ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // an unauthorized response is still handed to the parser
                    try {
                        // responseContent is still null here, so a 401 is parsed with null
                        // content.
                        responseCode = response.getResponseCode();
                        if(responseCode==401){
                            resObj = listener.parseResponse(responseContent, responseCode);
                        }else {
                            resObj = new ResponseObject(null, false);
                        }
                    } catch (IOException exception){

                    }
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } finally {
                    response.disconnect();
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (resObj == null) {
                resObj = new ResponseObject(null, false);
            }
            if (handler != null) {
                // A dead Looper thread would never run the posted callback, so the main thread is
                // used instead.
                if (!handler.getLooper().getThread().isAlive()) {
                    LogHelper.error("Threading", "Parent thread not alive. Using main thread handler instead", new Error("Parent thread not alive. Recommend using blocking ServiceClient"));
                    handler = new Handler(Looper.getMainLooper());
                }
                final ResponseObject result = resObj;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(result);
                    }
                });
            } else {
                listener.onResponse(resObj);
            }
        }
    }
    /**
     * Interface to handle interaction with the server
     */
    public interface HelperInterface {
        public String getUrl();

        public String getBody();

        /**
         * Called on the worker thread for async requests. It can receive null content together
         * with a 401 status.
         */
        public ResponseObject parseResponse(String response, int statusCode);

        /**
         * Called exactly once per request. It runs on the handler's thread for async calls and on
         * the calling thread for sync calls.
         */
        public void onResponse(ResponseObject obj);
    }

    /**
     * Response object holding the post-parsing data and a success flag
     * @param <T>  Type parameter for the class of the data
     */
    public static class ResponseObject<T> {
        protected T data;
        protected boolean success = false;
        /**
         * Default constructor creating an empty, unsuccessful response
         */
        public ResponseObject() {
            data = null;
            success = false;
        }

        public T getData() {
            return data;
        }

        public void setSuccess(boolean success) { this.success = success ; }

        public boolean isSuccess() { return success; }

        /**
         * Success follows the data: null marks the response unsuccessful and non-null marks it
         * successful, overriding any earlier setSuccess.
         */
        public void setData(T data) {
            this.data = data;
            success = data!=null;
        }

        /**
         * Full constructor for ResponseObject
         * @param data Data for ResponseObject
         * @param success whether the request succeeded
         */
        public ResponseObject(T data, boolean success) {
            // Unlike setData, the flag is taken as given, so a ResponseObject can hold data and
            // still report failure.
            this.data = data;
            this.success = success;
        }
    }

}

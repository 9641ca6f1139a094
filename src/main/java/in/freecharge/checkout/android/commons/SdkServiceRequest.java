/*
 * Mutable holder describing one HTTP call: payload, URL, method, timeout, the SdkTasks value
 * naming the job, and the NetworkHandler that receives the result. ConfigIntializer fills one in
 * and hands it to NetworkPusher.
 */
package in.freecharge.checkout.android.commons;

import in.freecharge.checkout.android.utils.NetworkHandler;

public class SdkServiceRequest {

    private String payload;
    private String url;
    private String method;
    private NetworkHandler handler;
    private int timeout;
    private SdkTasks task;

    public SdkTasks getTask() {
        return task;
    }

    public void setTask(SdkTasks task) {
        this.task = task;
    }

    /**
     * Header names and values are parallel arrays matched by index, so this single name pairs with
     * the single value from getHeaderValues. Every request carries this JSON content type whatever
     * its method.
     */
    public String[] getHeaderNames() {
        return new String[]{"Content-Type"};
    }

    public String[] getHeaderValues() {
        return new String[]{"application/json"};
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public NetworkHandler getHandler() {
        return handler;
    }

    public void setHandler(NetworkHandler handler) {
        this.handler = handler;
    }
}

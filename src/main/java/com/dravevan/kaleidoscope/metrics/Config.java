/*
 * Holds the process-wide server choice and API key, STAGING and "NA" until
 * KaleidoscopeAPI.initialize sets them. A JVM system property, when set, replaces each server's
 * built-in url.
 */
package com.dravevan.kaleidoscope.metrics;

public class Config {

    public static Server server = Server.STAGING;
    public static String apiKey = "NA";

    public enum Server {
        STAGING("http://staging-kafka.analytics.example"),
        PRODUCTION("https://kafka.analytics.example");

        public String url;

        Server(String url) {
            this.url = System.getProperty("dravevan.backend", url);
        }
    }
}

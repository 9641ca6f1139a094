package com.dorveza.dravevan.apiclients;

/**
 * The one setting that points the app's backend at another server: the Java system property
 * "dravevan.backend", a base URL such as http://127.0.0.1:8080. When it is set, the scheme and
 * host of every backend URL are swapped for it; paths and queries stay as built.
 */
public final class BackendHost {

    public static final String PROPERTY = "dravevan.backend";

    private BackendHost() {
    }

    /**
     * Returns url unchanged when the setting is empty. Example: with http://127.0.0.1:8080,
     * https://api.foodapp.example/api/v1/cart becomes http://127.0.0.1:8080/api/v1/cart.
     */
    public static String resolve(String url) {
        String backend = System.getProperty(PROPERTY);
        int hostStart = url == null ? -1 : url.indexOf("://");
        if (backend == null || backend.isEmpty() || hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        String base = backend.endsWith("/") ? backend.substring(0, backend.length() - 1) : backend;
        return pathStart < 0 ? base : base + url.substring(pathStart);
    }
}

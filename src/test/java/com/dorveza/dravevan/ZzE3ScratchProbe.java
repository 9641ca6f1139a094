package com.dorveza.dravevan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorveza.dravevan.apiclients.BackendHost;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Temporary probe (area E helper); prints backend requests that answer 401. */
@RunWith(RobolectricTestRunner.class)
public class ZzE3ScratchProbe {
    @Test
    public void probe() throws Exception {
        String real = TestBackend.get().url();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            HttpURLConnection c = (HttpURLConnection) new URL(real + ex.getRequestURI().getRawPath() + (q != null ? "?" + q : "")).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) { c.setDoOutput(true); c.getOutputStream().write(body); }
            int code = c.getResponseCode();
            byte[] out = readAll(code >= 400 ? c.getErrorStream() : c.getInputStream());
            System.out.println("PROBE " + code + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(body));
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(out); }
        });
        proxy.start();
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:" + proxy.getAddress().getPort());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        Intent next;
        while ((next = shadowOf(a).getNextStartedActivity()) != null) System.out.println("PROBE started " + next);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return new byte[0];
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}

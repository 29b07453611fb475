// Stand-in for the Mob base library (MobTools): raw GET and POST over HttpURLConnection, with the given headers
// and timeouts; the answer is handed to the callback while the connection is open.
package com.mob.tools.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkHelper {

    public static class NetworkTimeOut {
        public int readTimout;
        public int connectionTimeout;
    }

    public void rawGet(String url, ArrayList<KVPair<String>> headers, HttpResponseCallback callback,
                       NetworkTimeOut timeout) throws Throwable {
        send("GET", url, headers, null, callback, timeout);
    }

    public void rawPost(String url, ArrayList<KVPair<String>> headers, StringPart body, HttpResponseCallback callback,
                        NetworkTimeOut timeout) throws Throwable {
        send("POST", url, headers, body.toString().getBytes(StandardCharsets.UTF_8), callback, timeout);
    }

    private static void send(String method, String url, ArrayList<KVPair<String>> headers, byte[] body,
                             HttpResponseCallback callback, NetworkTimeOut timeout) throws Throwable {
        final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            if (timeout != null) {
                conn.setConnectTimeout(timeout.connectionTimeout);
                conn.setReadTimeout(timeout.readTimout);
            }
            if (headers != null) {
                for (KVPair<String> header : headers) {
                    conn.setRequestProperty(header.name, header.value);
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            callback.onResponse(new HttpConnection() {
                @Override
                public int getResponseCode() throws IOException {
                    return conn.getResponseCode();
                }

                @Override
                public Map<String, List<String>> getHeaderFields() {
                    return conn.getHeaderFields();
                }

                @Override
                public InputStream getInputStream() throws IOException {
                    return conn.getInputStream();
                }

                @Override
                public InputStream getErrorStream() {
                    return conn.getErrorStream();
                }
            });
        } finally {
            conn.disconnect();
        }
    }
}

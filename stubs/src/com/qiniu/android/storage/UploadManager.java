// Stand-in for the Qiniu Android SDK (com.qiniu.android): posts a file with its key and token as a multipart form
// to the zone's upload URL on a background thread, and reports the server's JSON reply on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UploadManager {
    private static final String BOUNDARY = "----qiniu-stand-in-boundary";
    private final Configuration configuration;

    public UploadManager(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * The options argument is ignored in this stub, unlike the Qiniu SDK, which reads it for
     * things such as progress reporting and cancellation.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                try {
                    HttpURLConnection connection =
                            (HttpURLConnection) new URL(configuration.zone.getUploadUrl()).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                        field(out, "token", token);
                        field(out, "key", key);
                        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                                + new File(filePath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                                .getBytes(StandardCharsets.UTF_8));
                        // The whole file is read into memory and sent as one form post with no
                        // retry, whereas the Qiniu SDK can switch to chunked, resumable uploads
                        // for large files and retry failed requests.
                        out.write(Files.readAllBytes(new File(filePath).toPath()));
                        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    String text = body.toString("UTF-8");
                    info = new ResponseInfo(code, code == 200 ? null : text);
                    if (code == 200) {
                        response = new JSONObject(text);
                    }
                } catch (Exception e) {
                    info = new ResponseInfo(-1, e.toString());
                }
                final ResponseInfo finalInfo = info;
                final JSONObject finalResponse = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, finalInfo, finalResponse);
                    }
                });
            }
        }).start();
    }

    private static void field(DataOutputStream out, String name, String value) throws java.io.IOException {
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value
                + "\r\n").getBytes(StandardCharsets.UTF_8));
    }
}

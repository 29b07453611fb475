/*
 * Runs each call on a worker from one pool shared by all instances, and delivers the outcome on
 * the main thread. send records the callback under its key in inFlight, and a call whose key is
 * already there joins that set and sends nothing. The worker calls beforeRequest, then doRequest
 * with encoding on, then parseResult and handleResult. handleResult receives the whole callback
 * set and is left to answer it. Any throw ends in notifyFailure with status -1. The key always
 * leaves inFlight before the callbacks are answered.
 */
package com.mob.bbssdk.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.mob.bbssdk.API;
import com.mob.bbssdk.api.user.BaseUserApi;
import com.mob.tools.utils.Hashon;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's requests on worker threads and answers on the main thread. Every call reaches the server; requests
 * with the same key that are in flight together share one network call.
 */
public abstract class BaseRequest<T> {
    /**
     * Shared by every BaseRequest; a cached pool starts a new thread when none is idle, so
     * concurrent calls run in parallel.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private final HttpClient httpClient;
    private final ParamCodec codec;
    /**
     * Bound to the main looper, so posts made from worker threads run the callbacks on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a request key to the callbacks waiting on it. It is only touched inside synchronized
     * (inFlight), which also makes callbacks added by other threads visible to the worker.
     */
    private final HashMap<String, HashSet<RequestCallback<T>>> inFlight = new HashMap<>();

    public BaseRequest(HttpClient httpClient, ParamCodec codec) {
        this.httpClient = httpClient;
        this.codec = codec;
    }

    /**
     * Turns the decoded reply text into T on the worker thread; a throw here goes to
     * notifyFailure.
     */
    protected abstract T parseResult(API api, int which, String resp);

    /**
     * Called after the key has been released, with every callback collected for it; its boolean
     * return is not read by send.
     */
    protected abstract boolean handleResult(API api, int which, boolean force, T result,
                                            HashSet<RequestCallback<T>> callbacks) throws Throwable;

    /** Runs on the worker thread before each request is sent. */
    protected void beforeRequest() {
    }

    /** POST with the body encoded by the codec. */
    public void request(API api, int action, boolean force, String key, String url, HashMap<String, Object> headers,
                        HashMap<String, Object> params, RequestCallback<T> callback) {
        // Method code 2 is POST; no file is attached.
        send(api, action, force, key, 2, url, headers, params, null, callback);
    }

    /** GET with the params in the query string. */
    public void get(API api, int action, boolean force, String key, String url, HashMap<String, Object> headers,
                    HashMap<String, Object> params, RequestCallback<T> callback) {
        // Method code 1 makes doRequest put the params in the query string and send no body.
        send(api, action, force, key, 1, url, headers, params, null, callback);
    }

    /** Posts a picture to /v2/upload; with sizes the server answers one URL for each size. */
    public void upload(API api, int action, boolean force, String key, String filePath, int[] sizes,
                       RequestCallback<T> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // With null sizes no "sizes" param is sent, and an empty array sends an empty string.
        if (sizes != null) {
            StringBuilder joined = new StringBuilder();
            for (int size : sizes) {
                // A comma goes before every size but the first: {100, 200} gives "100,200".
                joined.append(joined.length() == 0 ? "" : ",").append(size);
            }
            params.put("sizes", joined.toString());
        }
        send(api, action, force, key, 2, BaseUserApi.getBaseUrl() + "/v2/upload", null, params, filePath, callback);
    }

    private void send(final API api, final int action, final boolean force, final String key, final int method,
                      final String url, final HashMap<String, Object> headers, final HashMap<String, Object> params,
                      final String filePath, RequestCallback<T> callback) {
        final HashSet<RequestCallback<T>> callbacks;
        // The lookup and the insert happen under one lock, so two callers with the same key can't
        // both start a request.
        synchronized (inFlight) {
            HashSet<RequestCallback<T>> waiting = inFlight.get(key);
            if (waiting != null) {
                // Joins the running request; a callback object already in the set is kept once, so
                // it is answered once.
                waiting.add(callback);
                return;
            }
            callbacks = new HashSet<>();
            callbacks.add(callback);
            inFlight.put(key, callbacks);
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Throwable error = null;
                try {
                    beforeRequest();
                    ResponseData resp = doRequest(api, action, method, url, headers, params, true, filePath);
                    result = parseResult(api, action, resp.body);
                    synchronized (inFlight) {
                        // Released before handleResult, so a caller arriving from now on starts a
                        // new request instead of joining a set that is already being answered.
                        inFlight.remove(key);
                    }
                    handleResult(api, action, force, result, callbacks);
                    return;
                } catch (Throwable t) {
                    error = t;
                }
                synchronized (inFlight) {
                    inFlight.remove(key);
                }
                // Reached when any step above throws; -1 is passed as the status whatever the
                // failure was.
                notifyFailure(api, action, force, -1, error, callbacks);
            }
        });
    }

    /**
     * Sends one request and returns the reply. With encode, the codec builds the headers and the body and decodes
     * the reply; without it the params go as plain JSON and the reply comes back as it is. A file is sent in the
     * body under "file", Base64-encoded.
     */
    public ResponseData doRequest(API api, int which, int method, String url, HashMap<String, Object> headers,
                                  HashMap<String, Object> params, boolean encode, String filePath) throws Throwable {
        // Works on a copy, so adding "file" never changes the caller's map; null params give an
        // empty body.
        HashMap<String, Object> body = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        if (filePath != null) {
            // The whole file is read into memory, and NO_WRAP keeps the Base64 text on one line.
            body.put("file", Base64.encodeToString(readFile(filePath), Base64.NO_WRAP));
        }
        // Only a GET with something to send gets a query string; a POST leaves the url as it is.
        if (method == 1 && !body.isEmpty()) {
            // Starts with "&" when the url already has a query. Each later pair adds "&", so "/a"
            // with {a=1, b="x y"} becomes "/a?a=1&b=x+y", in HashMap order.
            StringBuilder query = new StringBuilder(url.contains("?") ? "&" : "?");
            for (Map.Entry<String, Object> e : body.entrySet()) {
                query.append(query.length() > 1 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            url += query;
        }
        RequestData req = new RequestData();
        if (encode) {
            // The codec gets a copy of the caller's headers and builds the ones that are sent, and
            // a POST body is encoded against those built headers.
            req.headers = codec.encodeHeaders(api, which, headers == null ? null : new HashMap<>(headers), null);
            req.body = method == 2 ? codec.encodeBody(api, which, body, req.headers) : null;
        } else {
            req.headers = headers == null ? null : new HashMap<>(headers);
            req.body = method == 2 ? new Hashon().fromHashMap(body) : null;
        }
        ResponseData resp = httpClient.send(method, url, req);
        if (encode) {
            // Replaces the raw body with decoded text, using the same headers the request was
            // encoded with.
            resp.body = codec.decodeBody(api, which, resp, req.headers);
        }
        return resp;
    }

    /**
     * Reads in 8 KB chunks until the end of the stream; an empty file gives an empty array.
     */
    private static byte[] readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closes the stream even when a read throws.
            in.close();
        }
    }

    protected void notifySuccess(final API api, final int which, boolean force, final T result,
                                 final HashSet<RequestCallback<T>> callbacks) {
        // Posted rather than run directly, so callbacks run on the main thread; null entries in
        // the set are skipped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestCallback<T> callback : callbacks) {
                    if (callback != null) {
                        callback.onSuccess(api, which, result);
                    }
                }
            }
        });
    }

    protected void notifyFailure(final API api, final int which, boolean force, final int status, final Throwable t,
                                 final HashSet<RequestCallback<T>> callbacks) {
        // Works like notifySuccess, but calls onFailure with the given status and error.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestCallback<T> callback : callbacks) {
                    if (callback != null) {
                        callback.onFailure(api, which, status, t);
                    }
                }
            }
        });
    }
}

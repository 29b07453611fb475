/*
 * Sends HTTP requests through NetworkHelper and returns the status, headers and body as a
 * ResponseData. send builds the timeouts and the header list. A ResponseCollector callback fills
 * in the response, records any failure in a one-slot array, and calls readAll to read the stream.
 * Failures from the call or from the callback are rethrown after the call returns.
 */
package com.mob.bbssdk.impl.internal;

import com.mob.bbssdk.impl.HttpClient;
import com.mob.bbssdk.impl.RequestData;
import com.mob.bbssdk.impl.ResponseData;
import com.mob.tools.network.KVPair;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.network.StringPart;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class NetworkHttpClient implements HttpClient {
    private NetworkHelper network = new NetworkHelper();

    public NetworkHttpClient() {
    }

    @Override
    public ResponseData send(int method, String url, RequestData req) throws Throwable {
        ResponseData rspData = new ResponseData();
        // One-slot array so the callback can hand back a failure, which send rethrows after the
        // network call.
        final Throwable[] err = new Throwable[1];

        try {
            final StringBuffer buff = new StringBuffer();
            NetworkHelper.NetworkTimeOut time = new NetworkHelper.NetworkTimeOut();
            // The read timeout is 30 s and the connection timeout 5 s, both given in milliseconds.
            time.readTimout = 30000;
            time.connectionTimeout = 5000;
            ResponseCollector callback = new ResponseCollector(this, buff, rspData, err);
            if (req == null) {
                req = new RequestData();
            }

            ArrayList headers;
            // Method 1 sends a GET and method 2 a POST. Any other value sends nothing and returns
            // an empty ResponseData.
            if (method == 1) {
                headers = this.toKvPairs(req.headers);
                this.network.rawGet(url, headers, callback, time);
            } else if (method == 2) {
                // A missing body is posted as an empty string.
                if (req.body == null) {
                    req.body = "";
                }

                StringPart postData = new StringPart();
                postData.append(req.body);
                headers = this.toKvPairs(req.headers);
                this.network.rawPost(url, headers, postData, callback, time);
            }
        } catch (Throwable e) {
            err[0] = e;
        }

        if (err[0] != null) {
            throw err[0];
        } else {
            return rspData;
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty map. Values are turned into text with
     * String.valueOf.
     */
    private ArrayList<KVPair<String>> toKvPairs(Map<String, Object> hashmap) throws Throwable {
        ArrayList ret = null;
        if (hashmap != null && !hashmap.isEmpty()) {
            ret = new ArrayList();
            Iterator iterator = hashmap.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                KVPair pair = new KVPair((String)entry.getKey(), String.valueOf(entry.getValue()));
                ret.add(pair);
            }
        }

        return ret;
    }

    /**
     * Decodes the stream as UTF-8 and joins lines with \n, so a trailing line break is dropped.
     * All three streams are closed even when reading fails.
     */
    final void readAll(StringBuffer res, InputStream in) throws Throwable {
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            Charset utf8 = Charset.forName("utf-8");
            isr = new InputStreamReader(in, utf8);
            br = new BufferedReader(isr);

            for(String line = br.readLine(); line != null; line = br.readLine()) {
                if (res.length() > 0) {
                    res.append('\n');
                }

                res.append(line);
            }
        } finally {
            this.closeQuietly(br);
            this.closeQuietly(isr);
            this.closeQuietly(in);
        }

    }

    private void closeQuietly(Closeable obj) {
        if (obj != null) {
            try {
                obj.close();
            } catch (Throwable ignored) {
            }
        }

    }
}

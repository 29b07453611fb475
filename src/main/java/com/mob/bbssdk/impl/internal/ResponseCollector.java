/*
 * Callback that copies the HTTP status, headers and body into the ResponseData shared with
 * NetworkHttpClient.send. It uses the owner's readAll to fill the shared buffer.
 */
package com.mob.bbssdk.impl.internal;

import com.mob.bbssdk.impl.ResponseData;
import com.mob.tools.network.HttpConnection;
import com.mob.tools.network.HttpResponseCallback;

import java.util.List;
import java.util.Map;

class ResponseCollector implements HttpResponseCallback {
    final NetworkHttpClient owner;
    final StringBuffer buffer;
    final ResponseData result;
    final Throwable[] errors;

    ResponseCollector(NetworkHttpClient owner, StringBuffer buffer, ResponseData result, Throwable[] errors) {
        this.owner = owner;
        this.buffer = buffer;
        this.result = result;
        this.errors = errors;
    }

    @Override
    public void onResponse(HttpConnection connection) {
        try {
            int code = connection.getResponseCode();
            Map<String, List<String>> respHeaders = connection.getHeaderFields();
            // Non-200 replies are read from the error stream, so their body still reaches the
            // caller.
            if (code == 200) {
                this.owner.readAll(this.buffer, connection.getInputStream());
            } else {
                this.owner.readAll(this.buffer, connection.getErrorStream());
            }

            this.result.body = this.buffer.toString();
            this.result.headers = respHeaders;
            this.result.statusCode = code;
        } catch (Throwable e) {
            // onResponse declares no throws, so failures are stored in the shared slot for send to
            // rethrow.
            this.errors[0] = e;
        }

    }
}

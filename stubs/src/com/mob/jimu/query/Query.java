// Stand-in for the Mob jimu library: a query of one view of the user server, sent as JSON to the query URL; the
// answer is the JSON of its rows, {"list":[...]}. A refused query throws with the message "<reason> (error: <code>)".
package com.mob.jimu.query;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mob.tools.network.HttpConnection;
import com.mob.tools.network.HttpResponseCallback;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.network.StringPart;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Query {
    private final String url;
    private final JSONObject request = new JSONObject();

    /** A query of the view at the url, made as the user with the token (or no user). */
    public Query(String url, String view, String token) {
        this.url = url;
        put("view", view);
        put("token", token);
        put("offset", 0);
        put("size", 20);
    }

    private Query put(String key, Object value) {
        try {
            request.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Query condition(Condition condition) {
        return put("condition", condition.json);
    }

    public Query offset(int offset) {
        return put("offset", offset);
    }

    public Query size(int size) {
        return put("size", size);
    }

    public Query sort(Sort sort) {
        return put("sort", sort.field).put("descending", sort.descending);
    }

    public Query fields(String... fields) {
        return put("fields", new JSONArray(java.util.Arrays.asList(fields)));
    }

    public String query() throws Throwable {
        final String[] body = new String[1];
        new NetworkHelper().rawPost(url, null, new StringPart().append(request.toString()), new HttpResponseCallback() {
            @Override
            public void onResponse(HttpConnection connection) throws Throwable {
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                body[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }, null);
        JSONObject reply = new JSONObject(body[0]);
        if (reply.optInt("status") != 200) {
            throw new Throwable(reply.optString("error") + " (error: " + reply.optInt("status") + ")");
        }
        return reply.getJSONObject("res").toString();
    }
}

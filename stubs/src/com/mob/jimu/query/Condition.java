// Stand-in for the Mob jimu library: a query condition, sent as JSON ({"op":"eq"|"in"|"and", ...}).
package com.mob.jimu.query;

import com.mob.jimu.query.data.DataType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Condition {
    final JSONObject json;

    private Condition(JSONObject json) {
        this.json = json;
    }

    public static Condition eq(String field, DataType value) {
        try {
            return new Condition(new JSONObject().put("op", "eq").put("field", field).put("value", value.value()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Condition in(String field, DataType... values) {
        JSONArray list = new JSONArray();
        for (DataType value : values) {
            list.put(value.value());
        }
        try {
            return new Condition(new JSONObject().put("op", "in").put("field", field).put("values", list));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Condition and(Condition... conditions) {
        JSONArray list = new JSONArray();
        for (Condition condition : conditions) {
            list.put(condition.json);
        }
        try {
            return new Condition(new JSONObject().put("op", "and").put("conditions", list));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

/*
 * Holds a request's id and status as named properties and fills them from a map keyed by those
 * properties' names.
 */
package com.mob.ums;

import com.mob.jimu.biz.ReadWriteProperty;

import java.util.HashMap;

/** A request to become someone's friend. */
public class FriendRequest {
    public final ReadWriteProperty<String> id = new ReadWriteProperty<>("requestId", String.class);
    public final ReadWriteProperty<Integer> status = new ReadWriteProperty<>("status", Integer.class);

    /**
     * UNPROCESSED is the only constant, and it carries status code 0.
     */
    public enum RequestStatus {
        UNPROCESSED(0);

        private final int status;

        RequestStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public void parseFromMap(HashMap<String, Object> map) {
        Object requestId = map.get(id.getName());
        // Any non-null value is kept as its string form, so a numeric id 42 becomes "42"; a
        // missing key passes null.
        id.set(requestId == null ? null : String.valueOf(requestId));
        Object code = map.get(status.getName());
        // Any Number is cut to int, so 3.7 gives 3; a missing or non-number value passes null.
        status.set(code instanceof java.lang.Number ? ((java.lang.Number) code).intValue() : null);
    }
}

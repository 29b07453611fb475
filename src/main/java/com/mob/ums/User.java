/*
 * Represents a user as three named properties plus a map of custom fields. parseFromMap sorts a
 * map into them: the id, nickname and avatar keys go to their properties, and other String or
 * Number values become custom fields. tabulate builds one plain map from the set properties and
 * every custom field.
 */
package com.mob.ums;

import com.mob.jimu.biz.ReadWriteProperty;
import com.mob.jimu.query.data.DataType;
import com.mob.jimu.query.data.Number;
import com.mob.jimu.query.data.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A user: id, nickname and avatar URLs, plus any other fields as custom fields. */
public class User {
    public final ReadWriteProperty<String> id = new ReadWriteProperty<>("id", String.class);
    public final ReadWriteProperty<String> nickname = new ReadWriteProperty<>("nickname", String.class);
    public final ReadWriteProperty<String[]> avatar = new ReadWriteProperty<>("avatar", String[].class);
    private final HashMap<String, DataType> customFields = new HashMap<>();

    public HashMap<String, ReadWriteProperty<?>> getDefaultFields() {
        HashMap<String, ReadWriteProperty<?>> fields = new HashMap<>();
        fields.put(id.getName(), id);
        fields.put(nickname.getName(), nickname);
        fields.put(avatar.getName(), avatar);
        return fields;
    }

    public void setCustomField(String name, DataType value) {
        customFields.put(name, value);
    }

    /** The fields that hold a value, as plain values. */
    public HashMap<String, Object> tabulate() {
        HashMap<String, Object> table = new HashMap<>();
        for (ReadWriteProperty<?> field : getDefaultFields().values()) {
            // Unset properties are left out of the table rather than stored as null.
            if (!field.isNull()) {
                table.put(field.getName(), field.get());
            }
        }
        for (Map.Entry<String, DataType> field : customFields.entrySet()) {
            table.put(field.getKey(), field.getValue().value());
        }
        return table;
    }

    public void parseFromMap(HashMap<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (entry.getKey().equals(id.getName())) {
                // String.valueOf takes any type: a number 7 gives "7".
                id.set(String.valueOf(value));
            } else if (entry.getKey().equals(nickname.getName())) {
                nickname.set((String) value);
            } else if (entry.getKey().equals(avatar.getName())) {
                // Anything that is not a List gives an empty array; list elements must be Strings,
                // or toArray throws ArrayStoreException.
                List<?> urls = value instanceof List ? (List<?>) value : new ArrayList<>();
                avatar.set(urls.toArray(new String[0]));
            } else if (value instanceof String) {
                setCustomField(entry.getKey(), Text.valueOf((String) value));
            } else if (value instanceof java.lang.Number) {
                // Any Number is cut to int, so 2.9 is stored as 2.
                setCustomField(entry.getKey(), Number.valueOf(((java.lang.Number) value).intValue()));
            }
        }
    }
}

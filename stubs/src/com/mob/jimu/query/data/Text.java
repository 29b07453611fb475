// Stand-in for the Mob jimu library: a text value.
package com.mob.jimu.query.data;

public class Text extends DataType<String> {
    private Text(String value) {
        super(value);
    }

    public static Text valueOf(String value) {
        return new Text(value);
    }
}

// Stand-in for the Mob jimu library: a numeric value.
package com.mob.jimu.query.data;

public class Number extends DataType<java.lang.Number> {
    private Number(java.lang.Number value) {
        super(value);
    }

    public static Number valueOf(int value) {
        return new Number(value);
    }
}

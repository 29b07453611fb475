// Stand-in for the Mob jimu library: a value that goes into a query or a record.
package com.mob.jimu.query.data;

public abstract class DataType<T> {
    private final T value;

    protected DataType(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }
}

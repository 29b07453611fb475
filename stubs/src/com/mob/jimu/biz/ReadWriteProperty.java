// Stand-in for the Mob jimu library: one typed field of a record, with its name.
package com.mob.jimu.biz;

public class ReadWriteProperty<T> {
    private final String name;
    private final Class<T> type;
    private T value;

    public ReadWriteProperty(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }

    /** Takes the value when it is of this field's type; says whether it did. */
    public boolean cast(Object value) {
        if (value == null || type.isInstance(value)) {
            this.value = type.cast(value);
            return true;
        }
        return false;
    }
}

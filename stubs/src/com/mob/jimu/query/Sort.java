// Stand-in for the Mob jimu library: the order of a query's rows.
package com.mob.jimu.query;

public class Sort {
    final String field;
    final boolean descending;

    private Sort(String field, boolean descending) {
        this.field = field;
        this.descending = descending;
    }

    public static Sort desc(String field) {
        return new Sort(field, true);
    }
}

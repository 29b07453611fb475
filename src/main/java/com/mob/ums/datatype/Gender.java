/*
 * Models a gender as a query data type holding an int code, with one shared instance per value.
 */
package com.mob.ums.datatype;

import com.mob.jimu.query.data.DataType;

/** A user's gender, stored as 0 secret, 1 male, 2 female. */
public abstract class Gender extends DataType<Integer> {

    /**
     * Private, so only the three nested classes can extend Gender, and each exposes its one
     * instance as INSTANCE.
     */
    private Gender(int code) {
        super(code);
    }

    public static final class Secret extends Gender {
        public static final Secret INSTANCE = new Secret();

        private Secret() {
            super(0);
        }
    }

    public static final class Male extends Gender {
        public static final Male INSTANCE = new Male();

        private Male() {
            super(1);
        }
    }

    public static final class Female extends Gender {
        public static final Female INSTANCE = new Female();

        private Female() {
            super(2);
        }
    }
}

// Stand-in for the Mob base library (MobTools): reads a static field by class name ("System" means java.lang.System).
package com.mob.tools.utils;

public class ReflectHelper {

    public static Object getStaticField(String className, String fieldName) throws Throwable {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            type = Class.forName("java.lang." + className);
        }
        return type.getField(fieldName).get(null);
    }
}

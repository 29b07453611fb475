// Stand-in for the Mob commons library: a Mob SDK as the commons see it.
package com.mob.commons;

public interface MobProduct {
    String getProductTag();

    int getSdkver();
}

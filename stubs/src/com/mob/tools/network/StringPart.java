// Stand-in for the Mob base library (MobTools): a text request body.
package com.mob.tools.network;

public class StringPart {
    private final StringBuilder text = new StringBuilder();

    public StringPart append(String part) {
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}

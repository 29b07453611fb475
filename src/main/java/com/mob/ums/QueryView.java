package com.mob.ums;

/** The views of the user server that queries read. */
public enum QueryView {
    USERS("users"),
    FRIENDS("friends"),
    FRIEND_REQUESTS("friendRequests"),
    RELATIONSHIP("relationship"),
    BLOCKS("blocks"),
    BINDED_LOGIN_METOHDS("bindedLoginMethods");

    private final String name;

    QueryView(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

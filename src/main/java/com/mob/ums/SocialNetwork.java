package com.mob.ums;

/** The social networks one can sign in with; the names are the sign-in platforms' names. */
public enum SocialNetwork {
    WECHAT(22, "Wechat"),
    QQ(24, "QQ");

    private final int id;
    private final String name;

    SocialNetwork(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

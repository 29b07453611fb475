package com.mob.bbssdk;

/** Marker of the BBS SDK's API groups (forum, news, user); callbacks are told which one answered. */
public interface API {
}

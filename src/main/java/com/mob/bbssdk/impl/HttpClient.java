package com.mob.bbssdk.impl;

/** Sends one request: method 1 is GET, 2 is POST. */
public interface HttpClient {
    ResponseData send(int method, String url, RequestData req) throws Throwable;
}

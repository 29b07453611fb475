package com.mob.bbssdk.impl;

import com.mob.bbssdk.API;

import java.util.HashMap;
import java.util.Map;

/** Turns request parameters into what goes on the wire, and replies back into text. */
public interface ParamCodec {
    String encodeBody(API api, int which, HashMap<String, Object> body, Map<String, Object> headers) throws Throwable;

    Map<String, Object> encodeHeaders(API api, int which, HashMap<String, Object> params, Map<String, Object> headers) throws Throwable;

    String decodeBody(API api, int which, ResponseData resp, Map<String, Object> headers) throws Throwable;

    Map decodeHeaders(API api, int which, ResponseData resp, Map<String, Object> headers) throws Throwable;
}

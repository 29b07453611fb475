/*
 * The reply from HttpClient.send; BaseRequest swaps body for decoded text when encoding.
 */
package com.mob.bbssdk.impl;

import java.util.List;
import java.util.Map;

public class ResponseData {
    public String body;
    public Map<String, List<String>> headers;
    public int statusCode;
}

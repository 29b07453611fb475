/*
 * Headers and body text that BaseRequest fills and passes to HttpClient.send.
 */
package com.mob.bbssdk.impl;

import java.util.Map;

public class RequestData {
    public Map<String, Object> headers;
    public String body;
}

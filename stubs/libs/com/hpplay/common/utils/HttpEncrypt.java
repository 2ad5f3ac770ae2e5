/*
 * Stand-in for HttpEncrypt of the Lebo/hpplay cast SDK (not served). The SDK's cipher is not available and no Lebo cloud is reachable here, so there is no
 * encryption layer: encode/decode pass the text through unchanged and no extra header is sent.
 */
package com.hpplay.common.utils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;

import java.util.HashMap;
import java.util.Map;

public class HttpEncrypt {
    public String encode(String body) {
        return body;
    }

    public String decode(AsyncHttpParameter.Out out) {
        return out == null ? null : out.result;
    }

    public Map<String, String> buildHeader() {
        return new HashMap<>();
    }
}

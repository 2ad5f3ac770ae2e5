/* Stand-in for HttpTask of the Tencent LiteAV VOD player (not served): the callback and header helper of its GET task (the project's HttpTask$1). */
package com.tencent.liteav.txcvodplayer.playinfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HttpTask {
    interface HttpCallback {
        void onSuccess(String body, Map<String, String> headers);

        void onFailure();
    }

    /** First value of each named response header. */
    static Map<String, String> parseHeaders(Map<String, List<String>> fields) {
        Map<String, String> headers = new HashMap<>();
        if (fields != null) {
            for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
            }
        }
        return headers;
    }
}

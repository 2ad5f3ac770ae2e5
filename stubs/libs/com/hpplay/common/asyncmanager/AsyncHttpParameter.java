/* Stand-in for AsyncHttpParameter of the Lebo/hpplay cast SDK (not served): one HTTP request (in) and its result (out: resultType 0 ok, 2 failed). */
package com.hpplay.common.asyncmanager;

import java.util.Map;

public class AsyncHttpParameter {
    public final In in = new In();
    public final Out out = new Out();

    public AsyncHttpParameter(String url, String params) {
        in.url = url;
        in.params = params;
    }

    public static class In {
        public String url;
        public String params;
        public String id;
        public int requestMethod;
        public int connectTimeout = 15000;
        public int readTimeout = 15000;
        public int tryCount = 1;
        public Map<String, String> requestHeaders;
    }

    public static class Out {
        public int resultType = 2;
        public String result;
    }
}

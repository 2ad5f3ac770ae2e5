/* Stand-in for CreativeResponse of the Lebo/hpplay cast SDK (not served): an ad-creative answer and its tracking URLs. */
package com.hpplay.sdk.source.da.bean;

import java.util.List;

public class CreativeResponse {
    public int code;
    public int rootValue;
    public int rootExtra;
    public CreativeInfo info;

    public static class CreativeInfo {
        public int openType;
        public String name;
        public String reportTag;
        public int reportType;
        public String extra;
        public List<String> completeUrls;
        public List<String> progressUrls;
    }
}

/* Stand-in for CreativeRequest of the Lebo/hpplay cast SDK (not served): the fields of an ad-creative request. */
package com.hpplay.sdk.source.da.bean;

public class CreativeRequest {
    public int requestId;
    public String session;
    public String type;
    public String extra;
    public String extraData;
    public String category;
    public String tag;
    public String label;
    public String content;
}

/* Stand-in for OutParameter of the Lebo/hpplay cast SDK (not served): one cast session's id, URL id, receiver and protocol. */
package com.hpplay.sdk.source.bean;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class OutParameter {
    public String session;
    public String urlID;
    public LelinkServiceInfo serviceInfo;
    public int protocol;
}

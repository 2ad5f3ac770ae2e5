/* Stand-in for LelinkServiceInfo of the Lebo/hpplay cast SDK (not served): a cast receiver's name, id, app id and UPnP UDN uuid. */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;
    private String uid;
    private int appId;
    private String udnUuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getAppId() {
        return appId;
    }

    public String getUdnUuid() {
        return udnUuid;
    }
}

/* Stand-in for CloudAPI of the Lebo/hpplay cast SDK (not served): the Lebo cloud endpoints. There is no Lebo cloud here, so they are empty and requests to them fail. */
package com.hpplay.sdk.source.business.cloud;

public final class CloudAPI {
    public static String sQuerySeAppConfig = "";
    public static String sSendCreative = "";
    public static String sReportDa = "";

    private CloudAPI() {
    }
}

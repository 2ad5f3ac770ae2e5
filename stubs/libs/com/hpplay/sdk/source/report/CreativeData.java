/* Stand-in for CreativeData of the Lebo/hpplay cast SDK (not served): handed to CreativeHandler.sendReport, no member is read here. */
package com.hpplay.sdk.source.report;

public class CreativeData {
}

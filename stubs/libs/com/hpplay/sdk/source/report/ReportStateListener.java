/* Stand-in for ReportStateListener of the Lebo/hpplay cast SDK (not served): the project's CreativeHandler extends it; it adds no member used here. */
package com.hpplay.sdk.source.report;

public interface ReportStateListener {
}

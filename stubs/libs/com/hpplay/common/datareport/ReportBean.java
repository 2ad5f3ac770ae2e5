/* Stand-in for ReportBean of the Lebo/hpplay cast SDK (not served): one queued data report (its HTTP request). */
package com.hpplay.common.datareport;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;

public class ReportBean {
    public AsyncHttpParameter httpParameter;
}

/* Stand-in for SourceDataReport of the Lebo/hpplay cast SDK (not served): sends queued data reports through AsyncManager; no common parameters are prefixed. */
package com.hpplay.sdk.source.business.cloud;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.datareport.ReportBean;
import com.hpplay.sdk.source.bean.OutParameter;

public final class SourceDataReport {
    private static final SourceDataReport INSTANCE = new SourceDataReport();

    public static SourceDataReport getInstance() {
        return INSTANCE;
    }

    public int getProtocol(OutParameter parameter) {
        return parameter == null ? 0 : parameter.protocol;
    }

    public String getPreParameter() {
        return "";
    }

    public void addTask(ReportBean bean) {
        if (bean != null && bean.httpParameter != null) AsyncManager.getInstance().exeHttpTask(bean.httpParameter, null);
    }
}

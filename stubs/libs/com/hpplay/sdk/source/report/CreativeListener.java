/* Stand-in for CreativeListener of the Lebo/hpplay cast SDK (not served): receives an ad-creative answer (null on failure). */
package com.hpplay.sdk.source.report;

import com.hpplay.sdk.source.da.bean.CreativeResponse;

public interface CreativeListener {
    void onCreativeResult(String session, String requestId, CreativeResponse response);
}

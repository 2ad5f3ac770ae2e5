/* Stand-in for CreativeManager of the Lebo/hpplay cast SDK (not served): the ad-creative info kept per cast session. */
package com.hpplay.sdk.source.report;

import com.hpplay.sdk.source.da.bean.CreativeResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CreativeManager {
    private static final CreativeManager INSTANCE = new CreativeManager();
    private final Map<String, CreativeResponse.CreativeInfo> infos = new ConcurrentHashMap<>();

    public static CreativeManager getInstance() {
        return INSTANCE;
    }

    public CreativeResponse.CreativeInfo getCreativeInfo(String session) {
        return session == null ? null : infos.get(session);
    }
}

// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.log.AgentEventLogger: the SDK's
// own event log. Writes to logcat and keeps the last 50 failed-request events.
package com.anythink.core.common.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AgentEventLogger {
    private static final List<String[]> failedRequests = new ArrayList<>();

    public static void logRequestFailed(String kind, String platformCode, String platformMsg, String url,
                                        String placementId, String type, String extra) {
        String[] event = {kind, platformCode, platformMsg, url, placementId, type, extra};
        Log.e("AgentEventLogger", "request failed: " + java.util.Arrays.toString(event));
        synchronized (failedRequests) {
            if (failedRequests.size() >= 50) {
                failedRequests.remove(0);
            }
            failedRequests.add(event);
        }
    }

    /** Copy of the kept events: {kind, platformCode, platformMsg, url, placementId, type, extra}. */
    public static List<String[]> getFailedRequests() {
        synchronized (failedRequests) {
            return new ArrayList<>(failedRequests);
        }
    }
}

// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.RequestRecorder: keeps failed
// requests (type, url, headers JSON, body) so they can be sent again later. Keeps the last 50.
package com.anythink.core.common;

import java.util.ArrayList;
import java.util.List;

public class RequestRecorder {
    private static final RequestRecorder INSTANCE = new RequestRecorder();
    private final List<String[]> records = new ArrayList<>();

    public static RequestRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(int type, String url, String headers, String body) {
        if (records.size() >= 50) {
            records.remove(0);
        }
        records.add(new String[]{String.valueOf(type), url, headers, body});
    }

    /** Copy of the kept records: {type, url, headers, body}. */
    public synchronized List<String[]> getRecords() {
        return new ArrayList<>(records);
    }
}

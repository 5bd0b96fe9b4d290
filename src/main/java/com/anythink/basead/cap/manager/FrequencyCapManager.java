/*
 * Tracks, per placement id, how many times an ad was shown today and when it was last shown, and
 * answers daily-cap and pacing questions from that record. getRecord is the entry point for every
 * other method: it returns the cached record, loading it from CapDatabase or creating a blank one
 * on first use, and it zeroes the count when the stored day string differs from today's.
 * recordShow updates that same cached object and saves it on a background task. getRecordsJson
 * instead reads only what the database holds for today. isAllCapped runs the daily-cap check over
 * every placement of a group.
 */
package com.anythink.basead.cap.manager;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.db.CapDatabase;
import com.anythink.basead.entity.BaseRecord;
import com.anythink.basead.entity.CapRecord;
import com.anythink.core.common.entity.PlacementSettings;
import com.anythink.core.common.util.thread.TaskManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public final class FrequencyCapManager {
    private static FrequencyCapManager instance;

    private Context appContext;
    /**
     * Keyed by placement id, and getRecord hands out these cached objects themselves, so any
     * caller's change to a returned record changes the shared state.
     */
    private ConcurrentHashMap<String, CapRecord> capRecords = new ConcurrentHashMap<>();

    private SimpleDateFormat dateFormat;

    private FrequencyCapManager(Context context) {
        this.appContext = context.getApplicationContext();
        // Days are compared as yyyyMMdd strings, so a "day" follows the device's default time
        // zone.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized FrequencyCapManager getInstance(Context context) {
        if (instance == null) {
            instance = new FrequencyCapManager(context);
        }
        return instance;
    }

    public final void recordShow(final PlacementSettings placementSettings) {
        long currTime = System.currentTimeMillis();
        final String todayString = dateFormat.format(new Date(currTime));


        CapRecord capRecord = getRecord(placementSettings);

        // getRecord has already moved showDate to today and zeroed showCount on a day change, so
        // this normally just increments (first show of a new day: 0 becomes 1); the else branch
        // covers the day string changing between the two format calls.
        if (capRecord.showDate.equals(todayString)) {
            // 记录中，日期相同；仅需要加1计数器
            capRecord.showCount = capRecord.showCount + 1;
        } else {
            // 记录中，日期不相同；重置计数器和日期
            capRecord.showCount = 1;
            capRecord.showDate = todayString;
        }

        // isInShowInterval measures pacing from this timestamp.
        capRecord.lastShowTime = currTime;

        // capRecord is the same object cached in capRecords. The background save may see changes
        // made after this method returns.
        TaskManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // The record's day is passed to clearOldRecords before the record itself is
                // written.
                CapDatabase.getInstance(appContext).clearOldRecords(capRecord.showDate);
                CapDatabase.getInstance(appContext).saveRecord(capRecord);
            }
        });
    }

    public final boolean reachedDailyCap(PlacementSettings placementSettings) {
        CapRecord capRecord = getRecord(placementSettings);

        // A dayCap of -1 means no daily limit; getRecord above has still loaded and cached the
        // record.
        if (placementSettings.dayCap == -1) {
            return false;
        }

        // With dayCap 3, showCount 3 is capped and 2 is not; a dayCap of 0 counts as capped from
        // the start.
        return capRecord.showCount >= placementSettings.dayCap;
    }

    public final boolean isInShowInterval(PlacementSettings placementSettings) {
        CapRecord capRecord = getRecord(placementSettings);

        // Elapsed milliseconds since the last show are compared with pacing: pacing 30000 and a
        // show 10000 ms ago gives true. A new record has lastShowTime 0, so the elapsed time is
        // huge and the result is false.
        return System.currentTimeMillis() - capRecord.lastShowTime <= placementSettings.pacing;
    }

    public final String getRecordsJson() {
        JSONArray recordsJsonArray = new JSONArray();
        long currTime = System.currentTimeMillis();
        String today = dateFormat.format(new Date(currTime));
        // Reads the database only, so shows whose background save has not finished yet are not
        // listed.
        List<BaseRecord> capRecords = CapDatabase.getInstance(appContext).getRecordsByDate(today);
        if (capRecords != null) {
            // Each element is treated as a CapRecord, and only its placement id goes into the
            // array.
            for (CapRecord record : (List<CapRecord>) (List) capRecords) {
                recordsJsonArray.put(record.placementId);
            }
        }
        return recordsJsonArray.toString();
    }

    /**
     * 判断某广告位的placement是否都已经封顶
     */
    public final boolean isAllCapped(String pid) {
        com.anythink.core.strategy.PlacementGroup placementGroup = com.anythink.core.strategy.PlacementGroupManager.getInstance(appContext).getPlacementGroup(pid);
        // An unknown group id counts as not capped.
        if (placementGroup == null) {
            return false;
        }
        List<PlacementSettings> placementSettingses = placementGroup.getPlacementSettings();
        // A null or empty placement list counts as not capped; otherwise the first placement under
        // its cap returns false, and one with dayCap -1 is never capped.
        if (placementSettingses != null && placementSettingses.size() > 0) {
            for (PlacementSettings placementSettings : placementSettingses) {
                if (!reachedDailyCap(placementSettings)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final CapRecord getRecord(PlacementSettings placementSettings) {
        long currTime = System.currentTimeMillis();
        String todayString = dateFormat.format(new Date(currTime));

        CapRecord capRecord = capRecords.get(placementSettings.getId());

        if (capRecord == null) {
            // 内存中没找到；数据库中找；
            capRecord = CapDatabase.getInstance(appContext).getRecord(placementSettings.getId());
            // A record created here exists only in memory until recordShow saves it.
            if (capRecord == null) {
                // 创建一条新的
                capRecord = new CapRecord();
                capRecord.placementId = placementSettings.getId();
                capRecord.dayCap = placementSettings.dayCap;
                capRecord.pacing = placementSettings.pacing;
                capRecord.lastShowTime = 0; // 从未展示过
                capRecord.showCount = 0; // 展示次数为0次
                capRecord.showDate = todayString; // 日期为当天日期
            }
            capRecords.put(placementSettings.getId(), capRecord);
        }
        // The day rollover is applied in memory only; lastShowTime is kept, so pacing still holds
        // across midnight.
        if (!TextUtils.equals(todayString, capRecord.showDate)) {
            capRecord.showDate = todayString;
            capRecord.showCount = 0;
        }

        return capRecord;
    }
}

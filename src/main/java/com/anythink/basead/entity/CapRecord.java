package com.anythink.basead.entity;

/**
 * One placement's show record: its day cap and pacing, the last show time, the count of shows on
 * showDate (yyyyMMdd).
 */
public class CapRecord extends BaseRecord {
    public String placementId;
    public int dayCap;
    public long pacing;
    public long lastShowTime;
    public int showCount;
    public String showDate;
}

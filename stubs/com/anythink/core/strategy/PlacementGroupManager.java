// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.strategy.PlacementGroupManager: the
// placement groups by placement id, kept in memory (null for an unknown id).
package com.anythink.core.strategy;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class PlacementGroupManager {
    private static final PlacementGroupManager INSTANCE = new PlacementGroupManager();
    private final ConcurrentHashMap<String, PlacementGroup> groups = new ConcurrentHashMap<>();

    public static PlacementGroupManager getInstance(Context context) {
        return INSTANCE;
    }

    public PlacementGroup getPlacementGroup(String pid) {
        return pid == null ? null : groups.get(pid);
    }

    public void putPlacementGroup(String pid, PlacementGroup group) {
        groups.put(pid, group);
    }
}

// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.strategy.PlacementGroup: the placement
// settings that serve one ad placement id.
package com.anythink.core.strategy;

import com.anythink.core.common.entity.PlacementSettings;

import java.util.List;

public class PlacementGroup {
    private final List<PlacementSettings> placementSettings;

    public PlacementGroup(List<PlacementSettings> placementSettings) {
        this.placementSettings = placementSettings;
    }

    public List<PlacementSettings> getPlacementSettings() {
        return placementSettings;
    }
}

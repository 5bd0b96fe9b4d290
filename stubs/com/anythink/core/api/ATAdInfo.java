// Stand-in for the TopOn (AnyThink) SDK's ATAdInfo: which ad source served a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;
    private final String networkPlacementId;
    private final String adsourceId;

    public ATAdInfo(int networkFirmId, String networkPlacementId, String adsourceId) {
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId;
        this.adsourceId = adsourceId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }
}

// Stand-in for the TopOn (AnyThink) SDK's reward video ad: events go to the listener set when
// they happen (play start, play end, reward, click, close).
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATFullScreenAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadSuccess() {
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFail(AdError error) {
        if (listener != null) listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void onShowFail(AdError error, ATAdInfo info) {
        if (listener != null) listener.onRewardedVideoAdPlayFailed(error, info);
    }

    /**
     * Play start, play end and reward all fire back to back in this one call, whereas the TopOn
     * SDK reports start and end when the video actually begins and finishes.
     */
    @Override
    protected void onAdPlayed(ATAdInfo info) {
        if (listener != null) listener.onRewardedVideoAdPlayStart(info);
        if (listener != null) listener.onRewardedVideoAdPlayEnd(info);
        if (listener != null) listener.onReward(info);
    }

    @Override
    protected void onAdClick(ATAdInfo info) {
        if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
    }

    @Override
    protected void onAdClose(ATAdInfo info) {
        if (listener != null) listener.onRewardedVideoAdClosed(info);
    }
}

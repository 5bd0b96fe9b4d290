// Stand-in for the TopOn (AnyThink) SDK's interstitial ad: events go to the listener set when
// they happen (show, video start/end, click, close).
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATFullScreenAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadSuccess() {
        if (listener != null) listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFail(AdError error) {
        if (listener != null) listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void onShowFail(AdError error, ATAdInfo info) {
        if (listener != null) listener.onInterstitialAdVideoError(error);
    }

    /**
     * The show, video start and video end callbacks all fire together in this one call, whereas
     * the TopOn SDK reports video start and video end when playback actually begins and finishes.
     */
    @Override
    protected void onAdPlayed(ATAdInfo info) {
        if (listener != null) listener.onInterstitialAdShow(info);
        if (listener != null) listener.onInterstitialAdVideoStart(info);
        if (listener != null) listener.onInterstitialAdVideoEnd(info);
    }

    @Override
    protected void onAdClick(ATAdInfo info) {
        if (listener != null) listener.onInterstitialAdClicked(info);
    }

    @Override
    protected void onAdClose(ATAdInfo info) {
        if (listener != null) listener.onInterstitialAdClose(info);
    }
}

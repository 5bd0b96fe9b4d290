// Stand-in for the TopOn (AnyThink) SDK's native ad event listener.
package com.anythink.nativead.api;

public interface ATNativeEventListener {
    void onAdImpressed(ATNativeAdView view);

    void onAdClicked(ATNativeAdView view);
}

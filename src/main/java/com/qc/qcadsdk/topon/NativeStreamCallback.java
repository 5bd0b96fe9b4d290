/*
 * Holds what is needed to place a native ad and acts as the load's AdCallback. On code 200 it
 * creates a positioned container through AdViewGroup.initStreamView and adds an ATNativeAdView
 * sized width by height. LogicTopon.mNativeAd then renders into that view through NativeRender,
 * and its click view is registered. Every code is then forwarded to the wrapped iCallBack.
 */
package com.qc.qcadsdk.topon;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcadsdk.view.AdViewGroup;
import com.qc.qcadsdk.view.NativeRender;

import org.json.JSONObject;

/**
 * Callback for a native ad load. On 200 it builds a view at the given position and size and
 * renders mNativeAd into it.
 */
class NativeStreamCallback implements AdCallback {
    /**
     * mNativeAd is read from this instance at callback time, so it must already be assigned when
     * 200 arrives.
     */
    final LogicTopon logicTopon;
    final  Activity activity;
    final  int width;
    final  int height;
    final  int x;
    final  int y;
    final  ATNativeEventListener listener;
    final  AdCallback iCallBack;

    NativeStreamCallback(LogicTopon logicTopon, Activity activity, int width, int height, int x, int y, ATNativeEventListener nativeEventListener, AdCallback iCallBack) {

        this.logicTopon = logicTopon;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.listener = nativeEventListener;
        this.iCallBack = iCallBack;
    }

    @Override
    public void callback(int code, JSONObject msg) {
        if (code == 200) {

            // Any exception while building or rendering is printed and swallowed, including a null
            // mNativeAd.
            try {
                final AdViewGroup adViewGroup = AdViewGroup.initStreamView(activity, width, height, x, y);
                ATNativeAdView atNativeAdView = new ATNativeAdView(activity);

                NativeRender nativeRender = new NativeRender(activity);
                // A newly created view has no parent, so this add always runs here.
                if (atNativeAdView.getParent() == null) {
                    adViewGroup.addView(atNativeAdView, new FrameLayout.LayoutParams(width, height));
                }

                // The listener is attached before render and prepare, so it is in place once the
                // view is bound.
                logicTopon.mNativeAd.setNativeEventListener(listener);
                logicTopon.mNativeAd.renderAdView(atNativeAdView, nativeRender);
                // prepare binds the click view exposed by NativeRender to the ad.
                logicTopon.mNativeAd.prepare(atNativeAdView, nativeRender.getClickView(), null);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // On 200 this runs after the view is built, or after a failure is printed, so the caller
        // hears the result only after that attempt.
        iCallBack.callback(code, msg);
    }
}

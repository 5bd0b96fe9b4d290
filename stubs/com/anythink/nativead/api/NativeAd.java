// Stand-in for the TopOn (AnyThink) SDK's loaded native ad: rendered into an ATNativeAdView by the
// app's renderer (impression reported), clicks on the prepared view reported.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

public class NativeAd {
    private ATNativeEventListener listener;

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        view.removeAllViews();
        view.addView(renderer.createView(view.getContext()));
        if (listener != null) listener.onAdImpressed(view);
    }

    public void prepare(final ATNativeAdView view, View clickView, FrameLayout.LayoutParams layoutParams) {
        View target = clickView != null ? clickView : view;
        target.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(view);
        });
    }
}

// Stand-in for the TopOn (AnyThink) SDK's native ad renderer: the app builds the ad's view.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer {
    View createView(Context context);
}

package com.qc.qcadsdk.view;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container of an info-stream ad, laid over the activity's content.
 */
public class AdViewGroup extends FrameLayout {

    public AdViewGroup(Context context) {
        super(context);
    }

    /** A w x h container placed at (x, y) over the activity's content. */
    public static AdViewGroup initStreamView(Activity activity, int w, int h, int x, int y) {
        AdViewGroup group = new AdViewGroup(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = x;
        lp.topMargin = y;
        activity.addContentView(group, lp);
        return group;
    }
}

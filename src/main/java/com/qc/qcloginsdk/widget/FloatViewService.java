/*
 * Bound service whose binder draws a 48 dp "QC" square on the left edge, vertically centred,
 * inside the decor view of the activity passed to bindService. The host is held through a
 * WeakReference, and show returns quietly once that context is gone. show, hide and destroyFloat
 * share the one icon view the binder holds. A tap opens a new FloatViewDialog each time.
 */
package com.qc.qcloginsdk.widget;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qc.qcloginsdk.dialog.FloatViewDialog;

import java.lang.ref.WeakReference;

/**
 * The SDK's float icon over the game (on the activity that bound the service); tapping it opens
 * the account menu (FloatViewDialog) for the logged-in player.
 */
public class FloatViewService extends Service {
    public static final String ICON_TAG = "qc_float_icon";
    /**
     * Replaced on every bindService call, so the latest bound context becomes the icon's host. It
     * must be an Activity, since show casts it.
     */
    private static WeakReference<Context> host = new WeakReference<>(null);
    private final FloatViewServiceBinder binder = new FloatViewServiceBinder();

    public static void bindService(Context context, ServiceConnection connection) {
        host = new WeakReference<>(context);
        context.bindService(new Intent(context, FloatViewService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class FloatViewServiceBinder extends Binder {
        private View icon;

        public void show() {
            final Activity activity = (Activity) host.get();
            if (activity == null) return;
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // Rebuilds when no icon exists or it sits in a different decor view, e.g. after
            // binding from another activity; otherwise the existing view is just made visible
            // again.
            if (icon == null || icon.getParent() != decor) {
                destroyFloat();
                TextView tv = new TextView(activity);
                tv.setText("QC");
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.parseColor("#CCFF6A00"));
                tv.setTag(ICON_TAG);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new FloatViewDialog(activity).show();
                    }
                });
                // Converts 48 dp to pixels: at a density of 3.0 the side is 144 px.
                int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
                decor.addView(tv, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
                icon = tv;
            }
            icon.setVisibility(View.VISIBLE);
        }

        public void hide() {
            if (icon != null) icon.setVisibility(View.GONE);
        }

        public void destroyFloat() {
            // Removes the icon from whichever parent holds it now, which may not be the current
            // host's decor.
            if (icon != null) ((ViewGroup) icon.getParent()).removeView(icon);
            icon = null;
        }
    }
}

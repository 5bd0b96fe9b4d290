// Stand-in for the TapAd SDK (TapTap's ad network; the module com.qc.tapad wraps it): asks for the
// permissions it needs, initializes with the media id/key, keeps uploaded user actions, and serves
// splash, reward video, interstitial and banner ads for a space id. Full-screen ads play in a dialog
// (closing it ends the ad; a reward video rewards only after playing VIDEO_MS); a banner is a view at
// the bottom of the activity. A load fails before init or without a space id.
package standin.tapad;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TapAdKit {
    public static final int SPLASH = 1, REWARD = 2, INTERSTITIAL = 3, BANNER = 4;
    public static final int ERROR_NOT_INIT = 40001, ERROR_NO_SPACE = 40002;
    public static final long VIDEO_MS = 15000;
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** User actions the ad network accepted, in order. */
    public static final List<String> userActions = new ArrayList<>();
    private static long mediaId;

    public interface LoadListener {
        void onLoaded(Ad ad);

        void onError(int code, String msg);
    }

    public interface ShowListener {
        void onShow();

        void onClick();

        void onComplete();

        void onReward();

        void onClose();
    }

    public static void requestPermissionIfNecessary(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) return;
        List<String> missing = new ArrayList<>();
        for (String p : PERMISSIONS) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (!missing.isEmpty()) activity.requestPermissions(missing.toArray(new String[0]), 7100);
    }

    public static boolean init(Context context, long mediaId, String mediaKey) {
        TapAdKit.mediaId = mediaId > 0 && !TextUtils.isEmpty(mediaKey) ? mediaId : 0;
        return TapAdKit.mediaId > 0;
    }

    public static boolean uploadUserAction(String action) {
        if (mediaId == 0 || TextUtils.isEmpty(action)) return false;
        userActions.add(action);
        return true;
    }

    public static void load(Activity activity, int format, String spaceId, LoadListener listener) {
        if (mediaId == 0) listener.onError(ERROR_NOT_INIT, "TapAd not initialized");
        else if (TextUtils.isEmpty(spaceId)) listener.onError(ERROR_NO_SPACE, "no space id");
        else listener.onLoaded(new Ad(format, spaceId));
    }

    public static class Ad {
        private final int format;
        private final String spaceId;

        Ad(int format, String spaceId) {
            this.format = format;
            this.spaceId = spaceId;
        }

        public String getSpaceId() {
            return spaceId;
        }

        public void show(Activity activity, final ShowListener listener) {
            TextView view = new TextView(activity);
            view.setText("TapAd " + spaceId);
            view.setTag("tapad_" + format);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick();
                }
            });
            if (format == BANNER) {
                activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                listener.onShow();
                return;
            }
            final long start = SystemClock.uptimeMillis();
            Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (format == REWARD && SystemClock.uptimeMillis() - start >= VIDEO_MS) {
                        listener.onComplete();
                        listener.onReward();
                    }
                    listener.onClose();
                }
            });
            dialog.show();
            listener.onShow();
        }
    }
}

// Stand-in for the TapAd SDK (TapTap's ad network, wrapped by com.qc.tapad): asks for the permissions
// it needs, initializes with the media id/key, records uploaded user actions and serves an ad for a
// space id. Splash, interstitial and reward video play through in a full-screen dialog (closing it
// ends the ad); a banner is a view at the bottom of the activity. A load fails before init or
// without a space id.
package standin.tapad;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TapAdKit {
    public static final int SPLASH = 1, REWARD = 2, INTERSTITIAL = 3, BANNER = 4;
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
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 7100);
    }

    public static void init(long mediaId, String mediaKey) {
        TapAdKit.mediaId = TextUtils.isEmpty(mediaKey) ? 0 : mediaId;
    }

    public static void uploadUserAction(String action) {
        if (mediaId != 0) userActions.add(action);
    }

    public static void load(int format, String spaceId, LoadListener listener) {
        if (mediaId == 0) listener.onError(40001, "TapAd not initialized");
        else if (TextUtils.isEmpty(spaceId)) listener.onError(40002, "no space id");
        else listener.onLoaded(new Ad(format, spaceId));
    }

    public static class Ad {
        private final int format;
        private final String spaceId;

        Ad(int format, String spaceId) {
            this.format = format;
            this.spaceId = spaceId;
        }

        public void show(Activity activity, final ShowListener listener) {
            TextView view = new TextView(activity);
            view.setText("TapAd " + spaceId);
            view.setTag("tapad_" + format);
            view.setOnClickListener(v -> listener.onClick());
            if (format == BANNER) {
                activity.addContentView(view, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            } else {
                Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                dialog.setContentView(view);
                dialog.setOnDismissListener(d -> listener.onClose());
                dialog.show();
            }
            listener.onShow();
            if (format == REWARD) {
                listener.onComplete();
                listener.onReward();
            }
        }
    }
}

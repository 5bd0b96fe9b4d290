// Stand-in for TapTap's TapConnect SDK (com.tapsdk.tapconnect.TapConnect): the TapTap float entry
// shown over the game's activity; it keeps the entry's visibility.
package com.tapsdk.tapconnect;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TapConnect {
    private static final String ENTRY_TAG = "tap_connect_entry";
    private static WeakReference<View> entryRef;
    private static boolean entryVisible = true;

    /** Adds the entry to the activity's window (visible unless hidden before). */
    public static void init(Activity activity, String clientId, String clientToken, boolean isCN) {
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientToken)) {
            Log.e("TapConnect", "init without client id/token");
            return;
        }
        View old = entryRef == null ? null : entryRef.get();
        if (old != null && old.getParent() instanceof ViewGroup) ((ViewGroup) old.getParent()).removeView(old);
        TextView entry = new TextView(activity);
        entry.setText("TapTap");
        entry.setTag(ENTRY_TAG);
        entry.setVisibility(entryVisible ? View.VISIBLE : View.GONE);
        // The entry here is a plain text view added over the content, and isCN is not read; the
        // TapTap SDK shows its own floating entry widget.
        activity.addContentView(entry, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        entryRef = new WeakReference<View>(entry);
    }

    public static void setEntryVisible(boolean visible) {
        entryVisible = visible;
        View entry = entryRef == null ? null : entryRef.get();
        if (entry != null) entry.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

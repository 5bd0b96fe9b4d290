// Stand-in for the TapTap login SDK (com.taptap.sdk.TapLoginHelper): authorizes the player with
// TapTap and answers with an access token and the player's profile. The player is identified by the
// game's client id and package; every authorization issues a new token.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class TapLoginHelper {
    private static final String TAG = "TapLoginHelper";
    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static Profile currentProfile;
    private static int authCount;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String clientId) {
        TapLoginHelper.clientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    /**
     * The answer comes later on the main thread, as it does after the TapTap authorization page.
     * No client id: error; the activity is gone before the page could show: cancel.
     */
    public static void startTapLogin(final Activity activity, final String... permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TapLoginResultCallback callback = loginCallback;
                if (TextUtils.isEmpty(clientId) || "null".equals(clientId)) {
                    Log.e(TAG, "startTapLogin before init");
                    if (callback != null) callback.onLoginError(new AccountGlobalError("TapLoginHelper not initialized: no client id"));
                } else if (activity.isFinishing()) {
                    if (callback != null) callback.onLoginCancel();
                } else {
                    authCount++;
                    String player = clientId + "|" + activity.getPackageName();
                    String grant = player + "|" + authCount + "|" + Arrays.toString(permissions);
                    currentProfile = new Profile(hash("union|" + player));
                    if (callback != null) callback.onLoginSuccess(new AccessToken(hash("token|" + grant), hash("mac|" + grant)));
                }
            }
        });
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void logout() {
        currentProfile = null;
    }

    private static String hash(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes()).toString().replace("-", "");
    }
}

/*
 * Fills every BaseChannelApi hook with the least work possible: each hook that takes a callback
 * answers 0 straight away, and only login and logout keep state between calls.
 */
package com.qc.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcsmallsdk.inter.IQcCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The smallest channel module on top of BaseChannelApi: a "guest" channel without its own SDK.
 * Its player id is made once on the device and handed to the SDK server's union login; its pay
 * step hands the server's channel pay data straight back to the game.
 */
public class ExampleChannelApi extends BaseChannelApi {
    /**
     * Set by channelLogin and used by channelLogout; logout before any login does nothing.
     */
    private IQcCallback logoutCallback;

    @Override
    protected void channelApplicationCreate(Context context) {
        Log.d("ExampleChannel", "application created");
    }

    @Override
    protected void channelInit(Activity activity, IQcCallback callback) {
        callback.callback(0, new JSONObject());
    }

    @Override
    protected void channelLogin(Activity activity, IQcCallback success, IQcCallback logout) {
        logoutCallback = logout;
        String id = SharePreUtils.getString("example_guest_id");
        // The guest id is made once and reused from shared preferences on later logins.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SharePreUtils.putString("example_guest_id", id);
        }
        JSONObject data = new JSONObject();
        try {
            // access_token is the guest id and unionid adds a "guest-" prefix; JSONException only
            // arises for a null key or a non-finite number, so it is ignored.
            data.put("access_token", id).put("mac_key", "").put("unionid", "guest-" + id);
        } catch (JSONException ignored) {
        }
        success.callback(0, data);
    }

    /**
     * Left empty: this channel needs no step after the SDK server's login response.
     */
    @Override
    protected void channelOnLoginRsp(Activity activity, String data) {
    }

    @Override
    protected void channelLogout(Activity activity) {
        if (logoutCallback != null) logoutCallback.callback(0, null);
    }

    @Override
    protected void channelBuy(Activity activity, Map<String, String> payData, int money, String productId,
                              String productName, int productCount, String productDesc, String roleId,
                              String roleName, String rolelevel, String vip, String serverName,
                              String serverId, String guild, int gold, String callbackurl,
                              String customData, IQcCallback callback) {
        // The pay data map becomes the success payload; the test reads order_id, amount and
        // pay_type from it.
        callback.callback(0, new JSONObject(payData));
    }

    @Override
    protected String getPayExtra() {
        return "";
    }

    @Override
    protected void channelPostEvent(Activity activity, String event, Map<String, Object> values) {
        // Logs only the event name; the values are ignored.
        Log.d("ExampleChannel", "event " + event);
    }

    @Override
    protected void channelExit(Activity activity, IQcCallback callback) {
        // Exit answers 0 with null data.
        callback.callback(0, null);
    }
}

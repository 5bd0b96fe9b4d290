/*
 * Stand-in for the media (ad attribution) SDK the game reports installs, registrations,
 * purchases and custom events to. It sends nothing: every event is printed and kept in memory.
 */
package com.qc.mediastub;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MediaSdk {
    /** Events in the order they were reported: {"event":name, "params":{...}, "user":id}. */
    public static final List<JSONObject> events = new ArrayList<>();
    private static String userId = "";

    /** The channel a packer would write into the APK; this build is not repacked per channel. */
    public static String getChannel(Context context) {
        return "";
    }

    public static void init(Context context) {
        onEvent("init", null);
    }

    public static void setUserUniqueId(String id) {
        userId = id;
        System.out.println("[media] user " + userId);
    }

    public static void onEvent(String name, JSONObject params) {
        JSONObject e = new JSONObject();
        try {
            e.put("event", name).put("params", params == null ? new JSONObject() : params).put("user", userId);
        } catch (JSONException ignored) {
        }
        events.add(e);
        System.out.println("[media] " + e);
    }
}

/*
 * Stand-in for the media (ad attribution) SDK the game reports installs, registrations,
 * purchases and custom events to. It sends nothing: every event is printed and kept in memory.
 */
package com.qc.mediastub;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MediaSdk {
    /** Events in the order they were reported: {"event":name, "params":{...}, "user":id}. */
    public static final List<JSONObject> events = new ArrayList<>();
    private static String userId = "";

    /**
     * The channel a packer wrote into the installed APK as an entry "META-INF/mediachannel_NAME";
     * "" when the APK carries none.
     */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            for (Enumeration<? extends ZipEntry> e = apk.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                if (name.startsWith("META-INF/mediachannel_"))
                    return name.substring("META-INF/mediachannel_".length());
            }
        } catch (Exception e) {
            // no readable APK: no channel
        }
        return "";
    }

    public static void init(Context context) {
        onEvent("init", null);
    }

    public static void setUserUniqueId(String id) {
        userId = id == null ? "" : id;
        System.out.println("[media] user " + userId);
    }

    public static void onEvent(String name, JSONObject params) {
        JSONObject e = new JSONObject();
        try {
            e.put("event", name).put("params", params == null ? new JSONObject() : params).put("user", userId);
        } catch (JSONException ignored) {
        }
        synchronized (events) {
            events.add(e);
        }
        System.out.println("[media] " + e);
    }
}

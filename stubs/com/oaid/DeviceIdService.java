// Stand-in for the device vendors' advertising-id (OAID) service. A device gives one stable id;
// here it is derived from the device's ANDROID_ID, so it stays the same for the same device.
package com.oaid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdService {

    public interface Listener {
        void onIdResult(boolean supported, String oaid);
    }

    public static void requestOaid(Context context, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            listener.onIdResult(false, "");
            return;
        }
        listener.onIdResult(true, UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString());
    }
}

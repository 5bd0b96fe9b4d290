// Stand-in for TapTap's update service callback (com.taptap.services.update.TapUpdateCallback).
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}

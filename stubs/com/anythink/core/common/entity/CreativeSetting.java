// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.entity.CreativeSetting: the
// creative settings a unit gets from the ad server. Only what is read here: for which ad formats
// the device User-Agent is sent with the unit's requests.
package com.anythink.core.common.entity;

public class CreativeSetting {
    /** Bit (1 << format) set = send the User-Agent for that format. */
    private final int uaFormatMask;

    public CreativeSetting(int uaFormatMask) {
        this.uaFormatMask = uaFormatMask;
    }

    public int getUaFormatMask() {
        return uaFormatMask;
    }
}

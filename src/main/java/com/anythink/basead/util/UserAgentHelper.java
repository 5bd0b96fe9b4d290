package com.anythink.basead.util;

import com.anythink.core.common.entity.CreativeSetting;

/**
 * Whether a request for an ad format carries the device User-Agent: only when the creative
 * setting allows it for that format (its bit 1 << format is set).
 */
public final class UserAgentHelper {

    private UserAgentHelper() {
    }

    public static boolean shouldAddUserAgent(int format, CreativeSetting creativeSetting) {
        if (creativeSetting == null || format < 0 || format >= 31) {
            return false;
        }
        return (creativeSetting.getUaFormatMask() & (1 << format)) != 0;
    }
}

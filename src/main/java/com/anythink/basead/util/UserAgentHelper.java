package com.anythink.basead.util;

import com.anythink.core.common.entity.CreativeSetting;

/**
 * Whether a request for an ad format carries the device User-Agent: when the creative setting's
 * bit 1 << format is set.
 */
public final class UserAgentHelper {

    public static boolean shouldAddUserAgent(int format, CreativeSetting creativeSetting) {
        return (creativeSetting.getUaFormatMask() & (1 << format)) != 0;
    }
}

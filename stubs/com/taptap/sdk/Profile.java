// Stand-in for the TapTap login SDK's player profile (com.taptap.sdk.Profile).
package com.taptap.sdk;

public class Profile {
    private final String unionid;

    public Profile(String unionid) {
        this.unionid = unionid;
    }

    public String getUnionid() {
        return unionid;
    }
}

package com.qc.qcsmallsdk.small;

import com.qc.qcsmallsdk.QcSdkInfo;
import com.qc.qcsmallsdk.utils.SysTools;

/** What the server's init answered (uid, customer service) and the union channel of this session. */
public class SmallManager {
    private static final SmallManager instance = new SmallManager();
    private String uid = "";
    private String customerService = "";
    private String unionChannel = "";

    public static SmallManager getInstance() {
        return instance;
    }

    /** Request signing key: meta-data QC_SMALL_APP_SECRET. */
    public String getSecret() {
        return SysTools.getMetaData(QcSdkInfo.getContext(), "QC_SMALL_APP_SECRET");
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCustomerService() {
        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public String getUnionChannel() {
        return unionChannel;
    }

    public void setUnionChannel(String unionChannel) {
        this.unionChannel = unionChannel;
    }
}

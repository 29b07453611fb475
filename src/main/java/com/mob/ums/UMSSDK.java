package com.mob.ums;

import com.mob.jimu.query.Query;
import com.mob.ums.biz.UmsRemote;

/** The user service SDK: its tag, its version, and queries of the user server's views. */
public class UMSSDK {
    public static final String sdkTag = "UMSSDK";
    public static final int SDK_VERSION_CODE = 20100;

    public static Query getQuery(QueryView view) {
        return new UmsRemote(sdkTag.toLowerCase()).buildQuery(view);
    }
}

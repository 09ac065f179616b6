package com.xg.appupdate.bean;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.xg.appupdate.enums.UpdateEnv;
import com.xg.appupdate.utils.UpdateService;

public class Constants {
    public static String getUpdateUrl() {
        String updateUrl = null;
        // Only the RELEASE environment gets the HTTPS endpoint; every other environment uses
        // staging. Both come from the address list (assets/address.txt).
        if (UpdateEnv.RELEASE == UpdateService.sCurrentEnv) {
            updateUrl = AppProfile.getHttpAddress().getUpdateUrl();
        } else {
            updateUrl = AppProfile.getHttpAddress().getUpdateTestUrl();
        }
        return updateUrl;
    }
}

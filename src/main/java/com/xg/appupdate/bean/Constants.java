package com.xg.appupdate.bean;

import com.xg.appupdate.enums.UpdateEnv;
import com.xg.appupdate.utils.UpdateService;

public class Constants {
    public static String getUpdateUrl() {
        String updateUrl = null;
        // Only the RELEASE environment gets the HTTPS endpoint; every other environment uses
        // staging.
        if (UpdateEnv.RELEASE == UpdateService.sCurrentEnv) {
            updateUrl = "https://update.example/api/version/getlatest";
        } else {
            updateUrl = "http://staging.update.example/api/version/getlatest";
        }
        return updateUrl;
    }
}

/*
 * Links this device's push registration ID to an alias built from the logged-in broker ID on the
 * server, and removes that link. initJpushByEnv and outJpush() build the alias with getAlias and
 * stop when it is empty; otherwise they call register or outJpush(alias). Those two get a filled
 * DTO from getJpushAlias and skip the server call when it returns null because no registration ID
 * exists yet. Every call fills and sends the same static JpushAliasDTO, and the server's answer is
 * only logged.
 */
package com.common.support.utils;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.push.bean.JpushAliasDTO;
import com.kakao.topbroker.push.http.IPushApi;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.utils.PushService;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbLazyLogger;
import com.dorvono.rxlibui.support.http.NetSubscriber;

public class AbJpush {

    public static boolean debug = true;
    /**
     * Copied into the shared DTO on each getJpushAlias call, so a change here applies to the next
     * register or logout request.
     */
    public static int source = 1;
    public static int targetType = 2;

    /**
     * One instance shared by every call: regId, source, targetType and aliasId are overwritten
     * each time, so it holds whatever the last call set.
     */
    public static JpushAliasDTO jpushAliasDTO = new JpushAliasDTO();


    public static void initJpushByEnv() {
        String alias = getAlias();

        // An empty alias means getAlias found no broker ID, so nothing is registered.
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        register(alias);
    }

    /**
     * Returns "" when no broker ID is stored. Otherwise the build type picks the form: "demo",
     * "release" and "slb" use the bare ID, while "debug", "pre" and any other value add the
     * "Beta_" prefix. For example, broker ID 123 gives "Beta_123" in "pre" and "123" in "release".
     */
    public static String getAlias() {
        String brokerID = AbUserCenter.getBrokerID();

        if (TextUtils.isEmpty(brokerID)) {
            return "";
        }


        String buildType = Configure.getCustomerBuildType();

        String aliasId = "";

        if (buildType.equals("debug")) {
            aliasId = "Beta_" + brokerID;
        } else if (buildType.equals("pre")) {
            aliasId = "Beta_" + brokerID;
        } else if (buildType.equals("demo")){
            aliasId = "" + brokerID;
        } else if (buildType.equals("release") || buildType.equals("slb")) {
            aliasId = "" + brokerID;
        } else {
            aliasId = "Beta_" + brokerID;
        }

        return aliasId;
    }

    public static void outJpush() {
        String alias = getAlias();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        outJpush(alias);
    }

    /**
     * Does nothing if no registration ID is available yet. Otherwise it sets the alias on the
     * shared DTO and sends it to pushRegist. The request is asynchronous, so this returns before
     * the server answers.
     */
    public static void register(final String aliasId) {
        JpushAliasDTO jpushAliasDTO = getJpushAlias();
        if (jpushAliasDTO == null) {
            return;
        }

        jpushAliasDTO.setAliasId(aliasId);

        BaseBrokerApiManager.getInstance().create(IPushApi.class)
                .pushRegist(jpushAliasDTO)
                .compose(Transform.<Boolean>applyCommonTransform())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                        // The Boolean in the result chooses which log line is written; nothing
                        // else depends on it.
                        if (booleanKKHttpResult.getData()) {
                            AbLazyLogger.d("aliasId %s register success ", aliasId);
                        } else {
                            AbLazyLogger.d("aliasId %s register success error", aliasId);
                        }
                    }
                });
    }

    /**
     * Same flow as register, but the DTO is sent to pushLogout, and onNext logs the same line
     * whatever the returned data is.
     */
    public static void outJpush(final String aliasId) {
        JpushAliasDTO jpushAliasDTO = getJpushAlias();
        if (jpushAliasDTO == null) {
            return;
        }

        jpushAliasDTO.setAliasId(aliasId);

        BaseBrokerApiManager.getInstance().create(IPushApi.class)
                .pushLogout(jpushAliasDTO)
                .compose(Transform.<Boolean>applyCommonTransform())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                        AbLazyLogger.d("aliasId %s out success ", aliasId);
                    }
                });
    }

    /**
     * Reads the registration ID from JPush. If it is empty, this asks PushService to start JPush
     * and returns null, so callers skip their request and a later call has to retry. The ID is
     * logged before the check, even when it is empty.
     */
    public static JpushAliasDTO getJpushAlias() {

        String regId = JPushInterface.getRegistrationID(BaseLibConfig.getContext());
        AbLazyLogger.d("regid %s register success ", regId);

        if (TextUtils.isEmpty(regId)) {
            PushService pushService = PushService.getInstance();
            pushService.initJPush(BaseLibConfig.getContext(), false);
            return null;
        }

        // Fills and returns the shared static DTO rather than a new object.
        jpushAliasDTO.setRegistId(regId);
        jpushAliasDTO.setSource(source);
        jpushAliasDTO.setTargetType(targetType);
        return jpushAliasDTO;
    }


}

/*
 * Handles a completed share. The share platform's name is mapped to a numeric platform id, and an
 * analytics event is logged for most platforms. If the object was built with a house id, a POST
 * sends that id and the type to the sale-house endpoint. Responses go to this object's Handler,
 * whose callback returns false without using them. The broker/topic constructor sets no house id,
 * so for those instances onShareSuccess only records the platform id and the event.
 */
package com.kakao.club.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.kakao.club.util.UrlPath;
import com.telsarel.broker.R;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ClubSharePlatform implements Handler.Callback {

    private Context context;
    /**
     * Handler(Callback) binds to the looper of the creating thread, so the object must be
     * constructed on a thread that has one, such as the main thread.
     */
    private Handler handler;
    private String houseId;
    private String platId;
    private String brokerId;
    private String topicId;
    private int type;

    public ClubSharePlatform(Context context, String brokerId, String topicId) {
        this.context = context;
        handler = new Handler(this);
        this.brokerId = brokerId;
        this.topicId = topicId;
    }

    public ClubSharePlatform(Context context, String houseId, int type) {
        this.context = context;
        handler = new Handler(this);
        this.type = type;
        this.houseId = houseId;
    }

    public void onShareSuccess(String nameStr) {
        this.platId = getPlatId(nameStr);
        // Only instances built with a house id send the statistics request.
        if (!StringUtil.isNull(this.houseId)) {
            getHouseShareStatatics();
        }
    }

    private String getPlatId(String nameStr) {
        // nameStr must not be null. An unrecognized name returns null, and WechatFavorite returns
        // an id without logging an event.
        if (nameStr.equals("Wechat")) {
            MobclickAgent.onEvent(context, "A_TZ_HY");
            return "1";
        } else if (nameStr.equals("WechatMoments")) {
            MobclickAgent.onEvent(context, "A_TZ_PYQ");
            return "2";
        } else if (nameStr.equals("WechatFavorite")) {
            return "3";
        } else if (nameStr.equals("QQ")) {
            MobclickAgent.onEvent(context, "A_TZ_QQ");
            return "4";
        } else if (nameStr.equals("QZone")) {
            MobclickAgent.onEvent(context, "A_TZ_QQZ");
            return "5";
        } else if (nameStr.equals("SinaWeibo")) {
            MobclickAgent.onEvent(context, "A_TZ_WB");
            return "6";
        }
        return null;
    }

    private void getHouseShareStatatics() {
        if (StringUtil.isNullOrEmpty(this.houseId)) {
            return;
        }
        Map map = new HashMap();
        // The int type is sent as a string, e.g. 2 becomes "2".
        map.put("type", "" + this.type);
        map.put("id", this.houseId);
        HttpNewUtils httpUtils = new HttpNewUtils(this.context, map, HttpRequest.HttpMethod.POST, UrlPath.getInstance().HTTP_COMMON_GETSALEHOUSE, R.id.get_common_getsalehouse, this.handler, new TypeToken<KResponseResult<String>>() {
        }.getType());
        // The request runs without a loading indicator.
        httpUtils.setLoading(false);
        httpUtils.loadGatewayParams(map);
        httpUtils.httpGatewayRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false passes the message on to Handler.handleMessage, which does nothing by
        // default.
        return false;
    }
}

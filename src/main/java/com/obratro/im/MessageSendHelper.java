/*
 * Builds outgoing chat messages for a peer account and passes them to TIMessageHelper, which
 * either sends them or stores them only on this device. Most send methods first call isInvalid.
 * That check drops the message when the account is empty or when TIClientHelper reports no
 * logged-in user. Card-style messages are custom messages: a map holds an integer type code under
 * extMsgType plus the bean serialized to a JSON string, and a resource string supplies the text
 * body. The house, new-house, second-hand and rental senders also post a sent-house event through
 * TViewWatcher.
 */
package com.obratro.im;

import android.text.TextUtils;

import com.common.support.utils.StdDateUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.obratro.im.bean.DemandInfo;
import com.obratro.im.bean.HouseInfo;
import com.obratro.im.bean.NewHouseInfo;
import com.obratro.im.bean.OrderInfo;
import com.obratro.im.bean.SecondHouseInfo;
import com.obratro.im.bean.SeeHouseInfo;
import com.obratro.im.bean.ShareInfo;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.msg.TIMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p><b>描述:</b> 消息发送助手
 */

public class MessageSendHelper {

    /**
     * Integer type codes written into custom message payloads. The send methods put them under
     * extMsgType, except KEY_MESSAGE_TYPE_LOCAL_DEMAND, which sendLocalDemandMessage writes under
     * messageIdentity.
     */
    public static final int KEY_MESSAGE_TYPE_DEFAULT = 0;
    public static final int KEY_MESSAGE_TYPE_APPLY = 101;
    public static final int KEY_MESSAGE_TYPE_HOUSE = 102;
    public static final int KEY_MESSAGE_TYPE_SEE_HOUSE = 103;
    public static final int KEY_MESSAGE_TYPE_DEMAND = 104;
    public static final int KEY_MESSAGE_TYPE_ENGAGE = 105;
    public static final int KEY_MESSAGE_TYPE_SHARE_CONTENT = 106;
    public static final int KEY_MESSAGE_TYPE_NEW_HOUSE = 108;
    public static final int KEY_MESSAGE_TYPE_SECOND_HOUSE = 109;
    public static final int KEY_MESSAGE_TYPE_NETWORK_HOUSE = 110;
    public static final int KEY_MESSAGE_TYPE_ORDER = 111;
    public static final int KEY_MESSAGE_TYPE_RENT_HOUSE = 112;

    /**
     * Phone-number exchange codes. sendAskPhoneMessage sends KEY_MESSAGE_TYPE_ASK_PHONE and
     * carries the request state separately under currentStatus.
     */
    public static final int KEY_MESSAGE_TYPE_ASK_PHONE = 113;
    public static final int KEY_MESSAGE_TYPE_AGREE_PHONE = 114;
    public static final int KEY_MESSAGE_TYPE_REFUSE_PHONE = 116;

    public static final int KEY_MESSAGE_TYPE_DEMAND_TEXT = 115;
    public static final int KEY_MESSAGE_TYPE_LOCAL_DEMAND = 201;

    public static final int KEY_MESSAGE_TYPE_VISIT_PLAN = 206;

    /**
     * 发送图片
     *
     * @param account
     * @param imagePath
     */
    public static void sendImageMessage(String account, String imagePath) {
        // The image is dropped when the account is empty or nobody is logged in, and the caller
        // gets no error.
        if (isInvalid(account)) {
            return;
        }
        File file = new File(imagePath);
        // A path that does not exist is skipped silently, so nothing is built or sent.
        if (file.exists()) {
            TIMessage message = TIMsgBuilder.createImageMessage(account, file, false);
            TIMessageHelper.sendMessage(message, false, null);
        }
    }

    /**
     * 本地系统消息
     *
     * @param account
     * @param content
     */
    public static void sendSystemMessage(String account, String content) {
        // There is no isInvalid check because the tips message is only saved locally with the
        // current time. It can therefore be created even while logged out.
        TIMessage tiMessage = TIMsgBuilder.createTipsMessage(account, content);
        TIMessageHelper.saveMessageLocal(tiMessage, StdDateUtils.getCurrentDateToLong(), true);
    }

    /**
     * 发送本地需求
     *
     * @param account
     */
    public static void sendLocalDemandMessage(String account, String houseName, DemandInfo info,
            int status) {
        // This message is stored locally, not sent. Its payload identifies itself with
        // messageIdentity rather than extMsgType, and keeps the caller's status as localDemandType
        // next to the house name and the demand serialized to JSON.
        Map<String, Object> content = new HashMap<>();
        content.put("messageIdentity", KEY_MESSAGE_TYPE_LOCAL_DEMAND);
        content.put("localDemandType", status);
        content.put("localDemandHouseName", houseName);
        content.put("demandInfo", JsonParseUtils.getJsonString(info));
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account, BaseLibConfig.getString(R.string.chat_kber_default_word_1), content);
        TIMessageHelper.saveMessageLocal(tiMessage, AbStdDateUtils.getCurrentDateToLong(), true);
    }

    /**
     * 房源
     *
     * @param account
     * @param info
     */
    public static void sendHouseMessage(String account, HouseInfo info) {
        if (isInvalid(account)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("extMsgType", KEY_MESSAGE_TYPE_HOUSE);
        content.put("houseInfo", JsonParseUtils.getJsonString(info));
        // Payload example: {extMsgType: 102, houseInfo: "<HouseInfo as JSON>"}. The resource
        // string becomes the message's text body alongside this map.
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account,
                BaseLibConfig.getString(R.string.chat_kber_default_word_5), content);
        // The sent-house event is posted before sendMessage is called, so it does not reflect
        // whether the send later succeeds.
        notifySentHouse();
        TIMessageHelper.sendMessage(tiMessage, false, null);
    }

    /**
     * 新房
     *
     * @param account
     * @param info
     */
    public static void sendNewHouseMessage(String account, NewHouseInfo info) {
        if (isInvalid(account)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("extMsgType", KEY_MESSAGE_TYPE_NEW_HOUSE);
        // New-house cards use the key aNewHouseInfo and share resource text word_2 with the
        // second-hand and rental cards.
        content.put("aNewHouseInfo", JsonParseUtils.getJsonString(info));
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account,
                BaseLibConfig.getString(R.string.chat_kber_default_word_2), content);
        notifySentHouse();
        TIMessageHelper.sendMessage(tiMessage, false, null);
    }

    /**
     * 二手房
     *
     * @param account
     * @param info
     */
    public static void sendSecondHouseMessage(String account, SecondHouseInfo info) {
        if (isInvalid(account)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("extMsgType", KEY_MESSAGE_TYPE_SECOND_HOUSE);
        content.put("secondHouseInfo", JsonParseUtils.getJsonString(info));
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account,
                BaseLibConfig.getString(R.string.chat_kber_default_word_2), content);
        notifySentHouse();
        TIMessageHelper.sendMessage(tiMessage, false, null);
    }

    /**
     * 租房
     *
     * @param account
     * @param info
     */
    public static void sendRentHouseMessage(String account, SecondHouseInfo info) {
        if (isInvalid(account)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("extMsgType", KEY_MESSAGE_TYPE_RENT_HOUSE);
        // Rental listings reuse the SecondHouseInfo bean but go out with code 112 under
        // rentHouseInfo, a key and code separate from second-hand listings.
        content.put("rentHouseInfo", JsonParseUtils.getJsonString(info));
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account,
                BaseLibConfig.getString(R.string.chat_kber_default_word_2), content);
        notifySentHouse();
        TIMessageHelper.sendMessage(tiMessage, false, null);
    }

    /**
     * 网点推荐
     *
     * @param account
     * @param info
     */
    public static void sendNetworkHouseMessage(String account, HouseInfo info) {
        if (isInvalid(account)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        // This uses the same houseInfo key and text as sendHouseMessage but code 110. Unlike the
        // four house senders it posts no sent-house event.
        content.put("extMsgType", KEY_MESSAGE_TYPE_NETWORK_HOUSE);
        content.put("houseInfo", JsonParseUtils.getJsonString(info));
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account,
                BaseLibConfig.getString(R.string.chat_kber_default_word_5), content);
        TIMessageHelper.sendMessage(tiMessage, false, null);
    }

    /**
     * 推荐看房
     *
     * @param account
     * @param info
     */
    public static void sendSeeHouseMessage(String account, SeeHouseInfo info) {
        if (isInvalid(account)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("extMsgType", KEY_MESSAGE_TYPE_SEE_HOUSE);
        content.put("seeHouseInfo", JsonParseUtils.getJsonString(info));
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account,
                BaseLibConfig.getString(R.string.chat_kber_default_word_3), content);
        TIMessageHelper.sendMessage(tiMessage, false, null);
    }

    /**
     * 分享内容
     *
     * @param account
     * @param info
     */
    public static void sendShareContentMessage(String account, ShareInfo info) {
        if (isInvalid(account)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("extMsgType", KEY_MESSAGE_TYPE_SHARE_CONTENT);
        content.put("shareInfo", JsonParseUtils.getJsonString(info));
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account,
                BaseLibConfig.getString(R.string.chat_kber_default_word_5), content);
        TIMessageHelper.sendMessage(tiMessage, false, null);
    }

    /**
     * 订单消息
     *
     * @param account
     * @param info
     */
    public static void sendOrderMessage(String account, OrderInfo info) {
        if (isInvalid(account)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("extMsgType", KEY_MESSAGE_TYPE_ORDER);
        content.put("orderInfo", JsonParseUtils.getJsonString(info));
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account,
                BaseLibConfig.getString(R.string.chat_kber_default_word_6), content);
        TIMessageHelper.sendMessage(tiMessage, false, null);
    }

    /**
     * Sends a phone-number request card. The caller's title is used directly as the message text,
     * and currentStatus travels as a plain int with no bean.
     */
    public static void sendAskPhoneMessage(String account, String title, int currentStatus) {
        if (isInvalid(account)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("extMsgType", KEY_MESSAGE_TYPE_ASK_PHONE);
        content.put("currentStatus", currentStatus);
        TIMessage tiMessage = TIMsgBuilder.createCustomMessage(account, title, content);
        TIMessageHelper.sendMessage(tiMessage, false, null);
    }

    /**
     * 发送文本
     *
     * @param account
     * @param content
     */
    public static void sendTextMessage(String account, String content) {
        if (isInvalid(account)) {
            return;
        }
        // Plain text message with no custom payload, subject to the same account and login check.
        TIMessageHelper
                .sendMessage(TIMsgBuilder.createTextMessage(account, content), false, null);
    }

    // 有新的经纪人身份进入
    public static void sendKberNewBrokerMessage(String account) {
        // Sends a command message carrying the HAVE_NEW_BROKER_FLAG string. It skips isInvalid, so
        // it is issued even with an empty account or while logged out.
        TIMessageHelper.sendCmdMessage(account, TIChatType.Chat, "HAVE_NEW_BROKER_FLAG");
    }

    /**
     * account 为空时 无效，未登录时无效
     *
     * @return
     */
    private static boolean isInvalid(String account) {
        // Example: with account "a1" while TIClientHelper is offline, getCurrentUser() returns "",
        // so this returns true and the caller sends nothing. getCurrentUser returns "" whenever
        // isOnline is false, even if an account is remembered.
        return StringUtil.isNull(account) || TextUtils
                .isEmpty(TIClientHelper.getInstance().getCurrentUser());
    }

    // 通知已发送房源
    private static void notifySentHouse() {
        // The response carries the sent-house code as what and 1 as cmd, and is handed to
        // TViewWatcher.notifyAll for the registered watchers.
        BaseResponse response = new BaseResponse();
        response.setWhat(ITranCode.ACT_NOTICE_SENT_HOUSE_SUCCESS);
        response.setCmd(1);
        TViewWatcher.newInstance().notifyAll(response);
    }
}

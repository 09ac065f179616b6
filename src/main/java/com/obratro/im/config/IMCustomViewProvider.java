/*
 * Maps chat messages to the view-holder classes that draw them. getViewHolders gives the UI kit
 * one shared, lazily built list of the custom holder classes, and getCustomView picks one class
 * per message from two keys in the message's ext map. The choice runs in two steps: the
 * "extMsgType" value selects a holder first, then a "messageIdentity" value can replace that
 * choice. A null result means no custom holder was chosen for the message.
 */
package com.obratro.im.config;

import com.obratro.im.MessageSendHelper;
import com.obratro.im.custom.viewholder.PhoneNormalView;
import com.obratro.im.custom.viewholder.ViewHolderDemandTip;
import com.obratro.im.custom.viewholder.ViewHolderHouse;
import com.obratro.im.custom.viewholder.ViewHolderNeedMsg;
import com.obratro.im.custom.viewholder.ViewHolderNetworkHouse;
import com.obratro.im.custom.viewholder.ViewHolderNewHouse;
import com.obratro.im.custom.viewholder.ViewHolderOrder;
import com.obratro.im.custom.viewholder.ViewHolderPhone;
import com.obratro.im.custom.viewholder.ViewHolderPhoneTip;
import com.obratro.im.custom.viewholder.ViewHolderRentHouse;
import com.obratro.im.custom.viewholder.ViewHolderSecondHouse;
import com.obratro.im.custom.viewholder.ViewHolderSeeHouse;
import com.obratro.im.custom.viewholder.ViewHolderShare;
import com.obratro.im.custom.viewholder.ViewHolderText;
import com.obratro.im.custom.viewholder.ViewHolderVisitPlan;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.provider.TICustomViewProvider;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMCustomViewProvider implements TICustomViewProvider {
    /**
     * Static, so every instance shares one list; it stays null until the first getViewHolders call
     * fills it, and later calls return that same list object.
     */
    private static List<Class<? extends MsgViewHolderBase>> customViewList;

    @Override
    public List<Class<? extends MsgViewHolderBase>> getViewHolders() {
        // The null check builds the list only once, so repeated calls do not add the classes
        // again.
        if (customViewList == null) {
            customViewList = new ArrayList<>();
            customViewList.add(ViewHolderNewHouse.class);
            customViewList.add(ViewHolderShare.class);
            customViewList.add(ViewHolderNetworkHouse.class);
            customViewList.add(ViewHolderHouse.class);
            customViewList.add(ViewHolderOrder.class);
            customViewList.add(ViewHolderSecondHouse.class);
            customViewList.add(ViewHolderSeeHouse.class);
            customViewList.add(ViewHolderDemandTip.class);
            customViewList.add(ViewHolderRentHouse.class);
            customViewList.add(ViewHolderText.class);
            customViewList.add(ViewHolderPhone.class);
            customViewList.add(ViewHolderPhoneTip.class);
            customViewList.add(ViewHolderNeedMsg.class);
            customViewList.add(PhoneNormalView.class);
            customViewList.add(ViewHolderVisitPlan.class);
        }
        return customViewList;
    }

    @Override
    public Class<? extends MsgViewHolderBase> getCustomView(TIMessage imMessage) {
        // Stays null when the message is null, when ext lacks "extMsgType", or when the type
        // matches no case below, unless the identity check sets it.
        Class<? extends MsgViewHolderBase> clazz = null;
        if (imMessage != null) {
            Map<String, Object> ext = imMessage.getExt();
            // Without the "extMsgType" key the switch is skipped entirely, so only the identity
            // check further down can still set a class.
            if (ext != null && ext.containsKey("extMsgType")) {
                // 0 is the fallback handed to MapHelper; a value equal to none of the
                // MessageSendHelper constants falls to default and leaves clazz unchanged.
                switch (MapHelper.getInt(ext, "extMsgType", 0)) {
                    case MessageSendHelper.KEY_MESSAGE_TYPE_NEW_HOUSE:
                        clazz = ViewHolderNewHouse.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_SECOND_HOUSE:
                        clazz = ViewHolderSecondHouse.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_NETWORK_HOUSE:
                        clazz = ViewHolderNetworkHouse.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_ORDER:
                        clazz = ViewHolderOrder.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_RENT_HOUSE:
                        clazz = ViewHolderRentHouse.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_HOUSE:
                        clazz = ViewHolderHouse.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_SEE_HOUSE:
                        clazz = ViewHolderSeeHouse.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_SHARE_CONTENT:
                        clazz = ViewHolderShare.class;
                        break;
                    // Asking for a phone number and refusing it share one holder, while agreeing
                    // gets its own.
                    case MessageSendHelper.KEY_MESSAGE_TYPE_ASK_PHONE:
                    case MessageSendHelper.KEY_MESSAGE_TYPE_REFUSE_PHONE:
                        clazz = PhoneNormalView.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_AGREE_PHONE:
                        clazz = ViewHolderPhone.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_DEMAND_TEXT:
                        clazz = ViewHolderNeedMsg.class;
                        break;
                    case MessageSendHelper.KEY_MESSAGE_TYPE_VISIT_PLAN:
                        clazz = ViewHolderVisitPlan.class;
                        break;
                    default:
                        break;
                }
            }
            // Because this runs after the switch, a local-demand identity overrides any extMsgType
            // choice: ext holding extMsgType NEW_HOUSE plus messageIdentity LOCAL_DEMAND yields
            // ViewHolderDemandTip, not ViewHolderNewHouse.
            final int identity = MapHelper.getInt(ext, "messageIdentity", 0);
            if (identity == MessageSendHelper.KEY_MESSAGE_TYPE_LOCAL_DEMAND) {
                clazz = ViewHolderDemandTip.class;
            }
        }
        return clazz;
    }
}

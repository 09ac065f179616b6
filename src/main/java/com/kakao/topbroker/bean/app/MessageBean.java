/*
 * Nothing in the class enforces that only one field is set; each setter leaves the other field as
 * it was. Unlike the other beans in this package, it is not Serializable.
 */
package com.kakao.topbroker.bean.app;

import com.kakao.topbroker.bean.get.MessageMenu;
import com.obratro.im.model.TIRecentContact;

/**
 * 消息列表的一行：系统消息菜单或一个 IM 最近联系人，二者之一
 */
public class MessageBean {
    private MessageMenu messageMenu;
    private TIRecentContact tiRecentContact;

    public MessageMenu getMessageMenu() {
        return messageMenu;
    }

    public void setMessageMenu(MessageMenu messageMenu) {
        this.messageMenu = messageMenu;
    }

    public TIRecentContact getTiRecentContact() {
        return tiRecentContact;
    }

    public void setTiRecentContact(TIRecentContact tiRecentContact) {
        this.tiRecentContact = tiRecentContact;
    }
}

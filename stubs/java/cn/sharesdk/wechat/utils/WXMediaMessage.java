// Stand-in for ShareSDK (cn.sharesdk, MobSDK repository only, not served):
// a message from WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
}

// Stand-in for ShareSDK (cn.sharesdk, MobSDK repository only, not served):
// an app's extra data inside a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}

/*
 * Turns share requests from a web page, given as JSON, into native shares and reports results back
 * through the JavaScript bridge callback. shareToPlatform shares straight to one named platform
 * and answers with 1 on success or 0 otherwise. shareCommon builds a ShareEntity whose image comes
 * from an inline base64 data URL saved to a file, a given URL, or a default. It then collects the
 * requested platforms and shows a SharePop. Taps on the friend, client, copy-link and save-image
 * entries are handled here, and results reach the page as a ShareCallbackData holding a result
 * code and the platform name.
 */
package com.kakao.topbroker.utils.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbImageDisplay;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.main.activity.ShareClientActivity;
import com.kakao.topbroker.control.main.activity.ShareFriendActivity;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.callback.ShareCallback;
import com.kakao.topbroker.share.pop.SharePop;
import com.kakao.topbroker.share.utils.ShareDataUtils;
import com.kakao.topbroker.share.utils.ShareManager;
import com.kakao.topbroker.vo.ShareCallbackData;
import com.kakao.topbroker.vo.ShareData;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.util.storage.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class WebShareHelper {

    /**
     * data is JSON for a ShareData and name selects the target platform; when jsCallback is null
     * the outcome is not reported.
     */
    public static void shareToPlatform(final Activity activity, String data, String name, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        ShareData shareData = (ShareData) AbJsonParseUtils.jsonToBean(data, new TypeToken<ShareData>() {
        }.getType());

        // When parsing yields null nothing is shared and the callback is never called.
        if (shareData != null) {
            // Every field is copied from the request as is, including the mini program settings.
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setmUrl(shareData.getLink());
            shareEntity.setmContent(shareData.getContent());
            shareEntity.setmImageUrl(shareData.getImgUrl());
            shareEntity.setmTitle(shareData.getTitle());
            shareEntity.setMiniProgram(shareData.isMiniProgram());
            shareEntity.setPath(shareData.getPath());
            shareEntity.setThumbImage(shareData.getThumbImage());
            shareEntity.setHdThumbImage(shareData.getHdThumbImage());
            shareEntity.setUserName(shareData.getUserName());
            shareEntity.setWithShareTicket(shareData.isWithShareTicket());
            shareEntity.setMiniProgramType(shareData.getMiniProgramType());
            ShareManager.directShare(activity, name, shareEntity, new ShareCallback() {
                @Override
                public void onShareSuccess(SharePlatform sharePlatform) {
                    if (jsCallback != null) {
                        // The page receives 1 on success and 0 on error or cancel.
                        jsCallback.callback(1);
                    }
                }

                @Override
                public void onShareError(SharePlatform sharePlatform) {
                    if (jsCallback != null) {
                        jsCallback.callback(0);
                    }
                }

                @Override
                public void onShareCancel(SharePlatform sharePlatform) {
                    if (jsCallback != null) {
                        jsCallback.callback(0);
                    }
                }
            });
        }
    }

    /**
     * Unlike shareToPlatform, the page offers several platforms in a popup, and each callback
     * carries the chosen platform's name alongside 0 or 1.
     */
    public static void shareCommon(final Activity activity, String json, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        final ShareData shareData = (ShareData) AbJsonParseUtils.jsonToBean(json, new TypeToken<ShareData>() {
        }.getType());
        if (shareData == null) {
            return;
        }
        final ShareEntity shareEntity = new ShareEntity();
        shareEntity.setmUrl(shareData.getLink());
        // Empty content falls back to the title, so the share text is not blank when a title
        // exists.
        shareEntity.setmContent(TextUtils.isEmpty(shareData.getContent()) ? shareData.getTitle() : shareData.getContent());
        shareEntity.setmTitle(shareData.getTitle());
        final String url = shareData.getImgUrl();
        // The file name is fixed before any branch runs, so the save, friend and client handlers
        // below all refer to this same path.
        final String fileName = StorageUtil.getSystemImagePath() + System.currentTimeMillis() + ".png";
        boolean localImg = false;
        // A url beginning with "data:image" is treated as an inline image rather than a link.
        if (url != null && url.startsWith("data:image")) {
            localImg = true;
        }
        if (localImg) {
            // The second comma-separated part is the base64 payload of the data URL; it is decoded
            // to a bitmap and written to fileName.
            String imgData = url.split(",")[1];
            byte[] decode = Base64.decode(imgData, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            // If writing the file fails, a toast is shown and no popup appears.
            if (!AbFileUtils.bitmapToFile(bitmap, fileName)) {
                AbToast.show(R.string.tb_activity_image_page_save_error);
                return;
            }
            // An inline image is shared from the saved file path, with the image URL left empty.
            shareEntity.setmImageUrl("");
            shareEntity.setmImagePath(fileName);
        } else {
            // Without an image URL the default share image is used.
            if (TextUtils.isEmpty(url)) {
                shareEntity.setmImageUrl(AbImageDisplay.getShareDefaultUrl());
            } else {
                shareEntity.setmImageUrl(url);
            }
        }
        shareEntity.setMiniProgram(shareData.isMiniProgram());
        shareEntity.setPath(shareData.getPath());
        shareEntity.setThumbImage(shareData.getThumbImage());
        shareEntity.setHdThumbImage(shareData.getHdThumbImage());
        shareEntity.setUserName(shareData.getUserName());
        shareEntity.setWithShareTicket(shareData.isWithShareTicket());
        shareEntity.setMiniProgramType(shareData.getMiniProgramType());
        // platforms collects the entries shown in the popup, looked up by name in the default
        // platform list fetched below.
        List<SharePlatform> platforms = new ArrayList<>();
        /*添加默认分享*/
        List<SharePlatform> sharePlatforms = ShareDataUtils.getDefaultPlatforms();
        /*添加其他分享信息*/
        if (shareData.getShareType() == null || shareData.getShareType().size() == 0) {
            // With no shareType requested, the popup shows the two WeChat entries.
            platforms.add(ShareDataUtils.getPlatformByName(ShareName.WEBCHAT_FRIENDS.getValue(), sharePlatforms));
            platforms.add(ShareDataUtils.getPlatformByName(ShareName.WEBCHAT.getValue(), sharePlatforms));
        } else {
            SharePlatform platform = null;
            // Entries are added in the order the page lists them; a repeated type adds a repeated
            // entry.
            for (String type : shareData.getShareType()) {
                // Reset on each pass, so an unrecognised type adds nothing instead of repeating
                // the previous platform.
                platform = null;
                switch (type) {
                    case "XGFrinds":
                        platform = ShareDataUtils.getPlatformByName(ShareName.XIAOGUAN_FRIENDS.getValue(), sharePlatforms);
                        break;
                    case "WechatFrinds":
                        platform = ShareDataUtils.getPlatformByName(ShareName.WEBCHAT_FRIENDS.getValue(), sharePlatforms);
                        break;
                    case "WechatTimeLine":
                        platform = ShareDataUtils.getPlatformByName(ShareName.WEBCHAT.getValue(), sharePlatforms);
                        break;
                    case "QQFrinds":
                        platform = ShareDataUtils.getPlatformByName(ShareName.QQ_FRIENDS.getValue(), sharePlatforms);
                        break;
                    case "QZone":
                        platform = ShareDataUtils.getPlatformByName(ShareName.QQ_ZONE.getValue(), sharePlatforms);
                        break;
                    case "Weibo":
                        platform = ShareDataUtils.getPlatformByName(ShareName.SINA_WEIBO.getValue(), sharePlatforms);
                        break;
                    case "GJCustom":
                        platform = ShareDataUtils.getPlatformByName(ShareName.KBER_FRIENDS.getValue(), sharePlatforms);
                        break;
                    case "SaveImage":
                        // Save and copy are not looked up in the default list, so their entries
                        // are built here with their own icon and label.
                        platform = new SharePlatform("SaveImage", R.drawable.ico_webview_save, BaseLibConfig.getString(R.string.tb_share_save_img), 10);
                        break;
                    case "CopyURL":
                        platform = new SharePlatform("CopyURL", R.drawable.share_copy, BaseLibConfig.getString(R.string.tb_share_copy_url), 11);
                        break;
                }
                if (platform != null) {
                    platforms.add(platform);
                }
            }
        }
        // If no requested type was recognised, no popup is shown and the page gets no answer.
        if (platforms.size() <= 0) {
            return;
        }
        final SharePop sharePop = new SharePop(activity, platforms, shareEntity);
        // These callbacks answer the page for shares run through the popup; the copy-link branch
        // below reports through jsCallback itself.
        sharePop.setShareCallback(new ShareCallback() {
            @Override
            public void onShareSuccess(SharePlatform sharePlatform) {
                if (jsCallback != null) {
                    ShareCallbackData shareCallbackData = new ShareCallbackData();
                    shareCallbackData.setResults(1);
                    shareCallbackData.setShareType(sharePlatform.getName());
                    jsCallback.callback(shareCallbackData);
                }
            }

            @Override
            public void onShareError(SharePlatform sharePlatform) {
                if (jsCallback != null) {
                    ShareCallbackData shareCallbackData = new ShareCallbackData();
                    shareCallbackData.setResults(0);
                    shareCallbackData.setShareType(sharePlatform.getName());
                    jsCallback.callback(shareCallbackData);
                }
            }

            @Override
            public void onShareCancel(SharePlatform sharePlatform) {
                if (jsCallback != null) {
                    ShareCallbackData shareCallbackData = new ShareCallbackData();
                    shareCallbackData.setResults(0);
                    shareCallbackData.setShareType(sharePlatform.getName());
                    jsCallback.callback(shareCallbackData);
                }
            }
        });
        // Copied into a final local so that the anonymous listener can read it.
        final boolean finalLocalImg = localImg;
        sharePop.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(SharePlatform sharePlatform, int position) {
                // The in-app friend entry first checks a page right; if it is denied, nothing
                // opens.
                if (sharePlatform.getName().equals(ShareName.XIAOGUAN_FRIENDS.getValue())) {//小关好友
                    if (!SAXOperateXmlRight.checkPageRight(activity, PageName.SHARE_FRIENDS.getValue())) {
                        return;
                    }
                    // Without a link, only the image written to fileName is shared.
                    if (TextUtils.isEmpty(shareData.getLink()) && finalLocalImg) {
                        ShareFriendActivity.startOnlyImg(activity, fileName);
                    } else {
                        ShareFriendActivity.start(activity, shareEntity);
                    }
                } else if (ShareName.KBER_FRIENDS.getValue().equals(sharePlatform.getName())) {//找房客户
                    if (!SAXOperateXmlRight.checkPageRight(activity, PageName.SHARE_IM.getValue())) {
                        return;
                    }
                    if (TextUtils.isEmpty(shareData.getLink()) && finalLocalImg) {
                        ShareClientActivity.startOnlyImg(activity, fileName);
                    } else {
                        ShareClientActivity.start(activity, shareEntity);
                    }
                } else if (sharePlatform.getName().equals("CopyURL")) {//复制
                    // Copying puts the link on the clipboard and reports 1, or reports 0 when no
                    // clipboard service is available.
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("url", shareData.getLink());
                    if (cmb != null) {
                        cmb.setPrimaryClip(clipData);
                        AbToast.show(R.string.sys_share_to_copy_success);
                        if (jsCallback != null) {
                            ShareCallbackData shareCallbackData = new ShareCallbackData();
                            shareCallbackData.setResults(1);
                            shareCallbackData.setShareType(sharePlatform.getName());
                            jsCallback.callback(shareCallbackData);
                        }
                    } else if (jsCallback != null) {
                        ShareCallbackData shareCallbackData = new ShareCallbackData();
                        shareCallbackData.setResults(0);
                        shareCallbackData.setShareType(sharePlatform.getName());
                        jsCallback.callback(shareCallbackData);
                    }
                } else if (sharePlatform.getName().equals("SaveImage")) {//保存
                    // Saving does nothing without an image URL.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // An inline image was already written to fileName, so only its path is shown.
                    if (finalLocalImg) {
                        AbToast.show(BaseLibConfig.getString(R.string.club_pic_save_to) + fileName);
                    } else {
                        // Only URLs starting with "http", which covers https, are passed to
                        // AbFileUtils.bitmapToFile with fileName; any other scheme does nothing.
                        if (url.startsWith("http")) {
                            AbFileUtils.bitmapToFile(activity, url, fileName);
                        }
                    }
                }
            }
        });
        sharePop.setClippingEnabled(false);
        sharePop.showPop(activity);
    }
}

/*
 * Implements the native helpers that the React Native side calls: saving a base64 image to the
 * system image folder, opening an image picker, showing a share popup, and reloading the logged-in
 * user. Each method reports back through the supplied Promise. A success resolves with a short
 * string or JSON, and a failure rejects with code "-1" and a message. share builds a ShareEntity
 * and a list of share targets from the requested method names, then hands both to SharePop. The
 * popup's result callback settles the Promise, while its item click listener handles the in-app
 * friend targets, copying the link and saving the image. refreshUser answers only after an
 * asynchronous broker-info fetch returns.
 */
package com.kakao.topbroker.control.rn.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.main.activity.ShareClientActivity;
import com.kakao.topbroker.control.main.activity.ShareFriendActivity;
import com.kakao.topbroker.control.rn.activity.TopReactActivity;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.callback.ShareCallback;
import com.kakao.topbroker.share.pop.SharePop;
import com.kakao.topbroker.share.utils.ShareDataUtils;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.storage.StorageUtil;
import com.talvorio.rn.utils.NativeUtilImpl;

import java.util.ArrayList;
import java.util.List;

public class NativeUtilHandler implements NativeUtilImpl {
    /**
     * Decodes the whole string as base64 with the no-wrap flag, so it expects a bare payload with
     * no "data:image...," header; share strips that header, but this method does not. The bitmap
     * is written as a PNG named "<current millis>.png" under the system image path. The promise
     * resolves only when the file write reports success.
     */
    @Override
    public void saveImageToAlbum(Activity activity, String base64Image, Promise promise) {
        // A null image rejects at once, before any file name is built or any decoding is done.
        if (base64Image == null) {
            if (promise != null) {
                promise.reject("-1", "无法处理的数据类型");
            }
            return;
        }
        String sysImgName = StorageUtil.getSystemImagePath() + System.currentTimeMillis() + ".png";
        byte[] decode = Base64.decode(base64Image, Base64.NO_WRAP);
        Bitmap data = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        boolean isWriteFile = AbFileUtils.bitmapToFile(data, sysImgName);
        if (isWriteFile) {
            if (promise != null) {
                promise.resolve("保存成功");
            }
        } else {
            if (promise != null) {
                promise.reject("-1", "保存失败");
            }
        }
    }

    /**
     * Works only when the host activity is a TopReactActivity, and then the picker receives the
     * "count" option and the promise to settle. For any other activity nothing happens and the
     * promise is not touched here.
     */
    @Override
    public void showImagePicker(final Activity activity, ReadableMap options, final Promise promise) {
        if (activity instanceof TopReactActivity) {
            ((TopReactActivity) activity).show(options.getInt("count"), true, promise);
        }
    }

    /**
     * 分享
     *
     * @param activity  当前activity
     * @param title     分享标题
     * @param content   分享内容
     * @param url       分享链接
     * @param link      分享后跳回RN的页面路由
     * @param methods   分享方式
     * @param promise   加符方法，用于传递事件的回传
     */
    @Override
    public void share(final Activity activity, String title, String content, String url, final String link, String[] methods, final Promise promise) {

        // The entity's link is the route link passed in, not url. In this method url serves only
        // as the image source, and the CopyURL and SaveImage clicks also read it.
        final ShareEntity sharePlat = new ShareEntity();
        sharePlat.setmUrl(link);
        // Empty or null content falls back to the title.
        if (TextUtils.isEmpty(content)) {
            content = title;
        }
        sharePlat.setmContent(content);
        sharePlat.setmTitle(title);

        boolean localImg = false;
        // The file name is fixed here even when no image is written, because the click listener
        // later reuses it for SaveImage and for image-only friend shares.
        String sysImgName = StorageUtil.getSystemImagePath() + System.currentTimeMillis() + ".png";
        // A data URI such as "data:image/png;base64,AAAA" marks an image carried inline instead of
        // a remote address.
        if (url != null && url.startsWith("data:image")) {
            localImg = true;
        }
        if (localImg) {
            // Splitting "data:image/png;base64,AAAA" on commas gives ["data:image/png;base64",
            // "AAAA"], and index 1 is the payload that gets decoded.
            byte[] decode = Base64.decode(url.split(",")[1], Base64.NO_WRAP);
            Bitmap data = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            boolean isWriteFile = AbFileUtils.bitmapToFile(data, sysImgName);
            if (isWriteFile) {
                // The remote image URL is blanked so that the entity carries only the local file
                // path.
                sharePlat.setmImageUrl("");
                sharePlat.setmImagePath(sysImgName);
            } else {
                // If the write fails, the method returns after the toast, without showing the
                // popup or settling the promise.
                AbToast.show(R.string.tb_activity_image_page_save_error);
                return;
            }

        } else {
            // A null or empty url gets the default share image URL; otherwise the url is used as a
            // remote image address.
            sharePlat.setmImageUrl(TextUtils.isEmpty(url) ? AbImageDisplay.getShareDefaultUrl() : url);
        }

        final boolean finalLocalImg = localImg;
        List<SharePlatform> sharePlatforms = new ArrayList<>();

        // Named targets are looked up in the default platform list. A name missing from that list
        // yields null and is dropped.
        List<SharePlatform> platforms = ShareDataUtils.getDefaultPlatforms();

        // Targets are added in the order of methods. Unmatched names hit no case and are ignored,
        // and a name given twice adds its target twice.
        for (String platformName : methods) {
            switch (platformName) {
                case "XGFrinds":
                    SharePlatform xgFrinds = ShareDataUtils.getPlatformByName(ShareName.XIAOGUAN_FRIENDS.getValue(), platforms);
                    if (xgFrinds != null) {
                        sharePlatforms.add(xgFrinds);
                    }
                    break;
                case "GJCustom":
                    SharePlatform gjCustom = ShareDataUtils.getPlatformByName(ShareName.KBER_FRIENDS.getValue(), platforms);
                    if (gjCustom != null) {
                        sharePlatforms.add(gjCustom);
                    }
                    break;
                case "WechatFrinds":
                    SharePlatform wechatFrinds = ShareDataUtils.getPlatformByName(ShareName.WEBCHAT_FRIENDS.getValue(), platforms);
                    if (wechatFrinds != null) {
                        sharePlatforms.add(wechatFrinds);
                    }
                    break;
                case "WechatTimeLine":
                    SharePlatform wechatTimeLine = ShareDataUtils.getPlatformByName(ShareName.WEBCHAT.getValue(), platforms);
                    if (wechatTimeLine != null) {
                        sharePlatforms.add(wechatTimeLine);
                    }
                    break;
                case "QQFrinds":
                    SharePlatform qqFrinds = ShareDataUtils.getPlatformByName(ShareName.QQ_FRIENDS.getValue(), platforms);
                    if (qqFrinds != null) {
                        sharePlatforms.add(qqFrinds);
                    }
                    break;
                case "QZone":
                    SharePlatform qZone = ShareDataUtils.getPlatformByName(ShareName.QQ_ZONE.getValue(), platforms);
                    if (qZone != null) {
                        sharePlatforms.add(qZone);
                    }
                    break;
                case "Weibo":
                    SharePlatform weibo = ShareDataUtils.getPlatformByName(ShareName.SINA_WEIBO.getValue(), platforms);
                    if (weibo != null) {
                        sharePlatforms.add(weibo);
                    }

                    break;
                case "SaveImage":
                    // SaveImage and CopyURL are not taken from the default list; each is built
                    // here with its own name, icon and label. The click listener later matches on
                    // those exact names.
                    SharePlatform saveImage = new SharePlatform("SaveImage", R.drawable.ico_webview_save,
                            BaseLibConfig.getString(R.string.tb_share_save_img), 10);
                    sharePlatforms.add(saveImage);
                    break;
                case "CopyURL":
                    SharePlatform copyURl = new SharePlatform("CopyURL", R.drawable.share_copy,
                            BaseLibConfig.getString(R.string.tb_share_copy_url), 11);
                    sharePlatforms.add(copyURl);
                    break;
            }

        }

        // If no target is recognised, the promise is rejected with the same message as a share
        // failure, and no popup is shown.
        if (sharePlatforms.size() > 0) {

            final String fileName = sysImgName;

            SharePop sharePop = new SharePop(activity, sharePlatforms, sharePlat);
            // A success resolves with the chosen platform's name. Errors and cancellations reject
            // with different messages so the caller can tell them apart.
            sharePop.setShareCallback(new ShareCallback() {
                @Override
                public void onShareSuccess(SharePlatform sharePlatform) {
                    if (promise != null) {
                        promise.resolve(sharePlatform.getName());
                    }
                }

                @Override
                public void onShareError(SharePlatform sharePlatform) {
                    if (promise != null) {
                        promise.reject("-1", "分享失败");
                    }
                }

                @Override
                public void onShareCancel(SharePlatform sharePlatform) {
                    if (promise != null) {
                        promise.reject("-1", "取消分享");
                    }
                }
            });

            // The two in-app friend targets first pass a page-rights check and return quietly if
            // access is denied.
            sharePop.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(SharePlatform mSharePlat, int position) {
                    // 平台特殊处理

                    if (mSharePlat.getName().equals(ShareName.XIAOGUAN_FRIENDS.getValue())) {          // 小管好友
                        if (!SAXOperateXmlRight.checkPageRight(activity, PageName.SHARE_FRIENDS.getValue()))
                            return;

                        // With no link but a local image, only the saved image file is shared. In
                        // every other case the full entity with title, content and link is passed
                        // on.
                        if (TextUtils.isEmpty(link) && finalLocalImg) {
                            //如果没有链接则只是分享图片
                            ShareFriendActivity.startOnlyImg(activity, fileName);
                        } else {
                            ShareFriendActivity.start(activity, sharePlat);
                        }
                    } else if (ShareName.KBER_FRIENDS.getValue().equals(mSharePlat.getName())) {
                        if (!SAXOperateXmlRight.checkPageRight(activity, PageName.SHARE_IM.getValue()))
                            return;

                        if (TextUtils.isEmpty(link) && finalLocalImg) {
                            ShareClientActivity.startOnlyImg(activity, fileName);
                        } else {
                            ShareClientActivity.start(activity, sharePlat);
                        }
                    } else if (mSharePlat.getName().equals("CopyURL")) {
                        // Copies url, the image source argument, and not link. The promise is
                        // resolved here directly, and it is rejected if the clipboard service is
                        // unavailable.
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("url", url);
                        if (cm != null) {
                            cm.setPrimaryClip(clipData);
                            AbToast.show(R.string.sys_share_to_copy_success);
                            if (promise != null) {
                                promise.resolve("CopyURL");
                            }
                        } else {
                            if (promise != null) {
                                promise.reject("-1", "复制失败");
                            }
                        }
                    } else if (mSharePlat.getName().equals("SaveImage")) {
                        // An empty url does nothing. A local image is already on disk, so only its
                        // path is shown in a toast. A url starting with "http" is handed to
                        // AbFileUtils.bitmapToFile with the same file name, and any other scheme
                        // is ignored. None of these paths settles the promise here.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        if (finalLocalImg) {
                            AbToast.show(BaseLibConfig.getString(R.string.club_pic_save_to) + fileName);
                        } else {
                            if (url.startsWith("http")) {
                                //网络图片才能保存
                                AbFileUtils.bitmapToFile(activity, url, fileName);
                            }

                        }
                    }
                }
            });

            sharePop.setClippingEnabled(false);//pop是否遮盖虚拟导航栏
            sharePop.showPop(activity);

        } else {
            if (promise != null) {
                promise.reject("-1", "分享失败");
            }
        }


    }

    /**
     * 刷新用户信息
     */
    @Override
    public void refreshUser(Activity activity, final Promise promise) {
        // Only a logged-in user is refreshed. After getBrokerInfo succeeds, the promise resolves
        // with AbUserCenter.getUser() serialized to JSON, so it reflects the data just fetched.
        if (AbUserCenter.getLoginTag()) {
            AbUserCenter.getBrokerInfo(new ACallBack() {
                @Override
                public void onSuccess() {
                    promise.resolve(JsonParseUtils.getJsonString(AbUserCenter.getUser()));
                }

                @Override
                public void onError(String loginCode) {
                    promise.reject("-1", "更新失败");
                }
            });
        } else {
            promise.reject("-1", "未登录");
        }
    }
}

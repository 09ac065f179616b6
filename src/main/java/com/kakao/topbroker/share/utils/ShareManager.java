/*
 * Starts sharing through ShareSDK's OnekeyShare, either by showing a SharePop panel over a list of
 * platforms or by sharing at once through doReallyShare. A static default list is built once at
 * class load and used by doShareWithSort; directShare by name builds a fresh default list for its
 * lookup. doReallyShare fills an OnekeyShare from a ShareEntity and adds WeChat mini program
 * parameters through a content callback. It then forwards the SDK's complete, error and cancel
 * events to an optional ShareCallback. Every method is static and the singleton holds no fields.
 */
package com.kakao.topbroker.share.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.kakao.topbroker.share.R;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.ShareCallback;
import com.kakao.topbroker.share.pop.SharePop;

import java.util.HashMap;
import java.util.List;

public class ShareManager {
    private static ShareManager mInstance;
    /**
     * Filled in the static initializer, so ReflectUtils.getApplication() has to return the
     * Application by the time ShareManager is first used, since the labels are read from it then.
     */
    private static List<SharePlatform> sharePlatforms;

    static {
        sharePlatforms = ShareDataUtils.getDefaultPlatforms();
    }

    private ShareManager() {
    }

    /**
     * Creates the instance lazily and checks again inside the lock, so that two threads racing
     * past the first check do not both construct one.
     */
    public static ShareManager getInstance() {
        if (mInstance == null) {
            synchronized (ShareManager.class) {
                if (mInstance == null) {
                    mInstance = new ShareManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 分享功能
     *
     * @param sharePlatforms 分享平台
     * @param shareEntity    分享数据
     */
    public static void doShare(Activity mActivity, List<SharePlatform> sharePlatforms, ShareEntity shareEntity) {
        SharePop sharePop = new SharePop(mActivity, sharePlatforms, shareEntity);
        sharePop.showPop(mActivity);
    }


    /**
     * 某个名称 name 值是 在shareSDK 中存在的name 值
     * 某个平台分享
     */
    public static void directShare(Activity mActivity, String name, ShareEntity shareEntity) {
        directShare(mActivity, name, shareEntity, null);
    }

    /**
     * 某个名称 name 值是 在shareSDK 中存在的name 值 带回调
     * 某个平台分享
     */
    public static void directShare(Activity mActivity, String name, ShareEntity shareEntity, ShareCallback callback) {
        // Both checks must pass: ShareSDK must know the name, and the default list must hold a
        // platform with that name. Either failure throws IllegalArgumentException before anything
        // is shown.
        if (ShareSDK.getPlatform(name) == null) {
            throw new IllegalArgumentException("分享平台不存在");
        }
        SharePlatform sharePlatform = ShareDataUtils.getPlatformByName(name, ShareDataUtils.getDefaultPlatforms());
        if (sharePlatform == null) {
            throw new IllegalArgumentException("分享平台未定义");
        }

        doReallyShare(mActivity, sharePlatform, callback, shareEntity);
    }

    /**
     * 直接分享 shareEntity 为空时不分享
     */
    public static void directShare(Activity mActivity, SharePlatform sharePlatform, ShareEntity shareEntity) {
        directShare(mActivity, sharePlatform, shareEntity, null);
    }

    /**
     * 直接分享 shareEntity 为空时不分享  分享结果回调
     */
    public static void directShare(Activity mActivity, SharePlatform sharePlatform, ShareEntity shareEntity, ShareCallback callback) {
        // A null platform goes straight to doReallyShare, which then leaves the platform unset so
        // OnekeyShare shows its own panel; any callback then receives null as the platform.
        if (sharePlatform == null) {
            doReallyShare(mActivity, null, callback, shareEntity);
            return;
        }
        if (ShareSDK.getPlatform(sharePlatform.getName()) == null) {
            throw new IllegalArgumentException("分享平台不存在");
        }
        doReallyShare(mActivity, sharePlatform, callback, shareEntity);
    }

    /**
     * 带平台sort 的 分享
     */
    public static void doShareWithSort(Activity mActivity, ShareEntity shareEntity, String sort) {
        // Filters the static default list, so sort "5-6" shows only ids 5 and 6, and an empty sort
        // shows all nine.
        List<SharePlatform> sharePlatforms = ShareDataUtils.getPlatformsBySort(sort, ShareManager.sharePlatforms);
        SharePop sharePop = new SharePop(mActivity, sharePlatforms, shareEntity);
        sharePop.showPop(mActivity);
    }

    /**
     * 分享操作 sharePlatform==null 表示弹出分享面板 否则直接分享到相应平台
     */
    public static void doReallyShare(Activity mActivity, SharePlatform sharePlatform, ShareCallback shareCallback, ShareEntity shareEntity) {
        // The OnekeyShare is created before the null check, so a null entity simply returns
        // without showing anything or calling back.
        OnekeyShare oks = new OnekeyShare();
        if (shareEntity == null) {
            return;
        }
        oks.setTitle(shareEntity.getmTitle());
        oks.setSiteUrl(shareEntity.getmUrl());
        oks.setUrl(shareEntity.getmUrl());
        oks.setSite(mActivity.getString(R.string.app_name));
        oks.setText(shareEntity.getmContent());
        oks.setTitleUrl(shareEntity.getmUrl());
        // Set for every share, then replaced below by whichever branch applies.
        oks.setImageUrl(shareEntity.getmImageUrl());
        if (!shareEntity.isMiniProgram()) {//普通分享content
            oks.setImageUrl(shareEntity.getmImageUrl());
            // With no image URL, a local image path is used instead.
            if (TextUtils.isEmpty(shareEntity.getmImageUrl())) {
                oks.setImagePath(shareEntity.getmImagePath());

            }

        } else {//微信小程序
            //1.小程序高清图
            if (!TextUtils.isEmpty(shareEntity.getHdThumbImage())) {
                oks.setImageUrl(shareEntity.getHdThumbImage());
            } else if (!TextUtils.isEmpty(shareEntity.getThumbImage())) {
                oks.setImageUrl(shareEntity.getThumbImage());
            } else {
                //默认图
                oks.setImageUrl(shareEntity.getmImageUrl());
            }

        }


        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // A named platform makes OnekeyShare share straight to it; when left unset it shows its
        // platform grid.
        if (sharePlatform != null) {
            oks.setPlatform(sharePlatform.getName());
        }
        //定制分享内容

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // Runs when a platform is about to share, and adds the WeChat mini program fields
                // only for mini program entities.
                if (shareEntity.isMiniProgram()) {
                    paramsToShare.setWxMiniProgramType(shareEntity.getMiniProgramType());
                    paramsToShare.setWxWithShareTicket(shareEntity.isWithShareTicket());
                    paramsToShare.setWxUserName(shareEntity.getUserName());
                    paramsToShare.setWxPath(shareEntity.getPath());
                    paramsToShare.setShareType(11);//分享类型 小程序
                }


            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Each callback reports the SharePlatform passed in, not the SDK's platform, so
                // panel shares started with null report null.
                LogUtils.e("success = " + platform.getName());
                if (shareCallback != null) {
                    shareCallback.onShareSuccess(sharePlatform);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.e("onError = " + platform.getName());
                // Printed on every error, whatever the build type.
                throwable.printStackTrace();
                if (shareCallback != null) {
                    shareCallback.onShareError(sharePlatform);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.e("onCancel = " + platform.getName());
                if (shareCallback != null) {
                    shareCallback.onShareCancel(sharePlatform);
                }
            }
        });

        // 启动分享GUI
        oks.show(mActivity);

    }

}

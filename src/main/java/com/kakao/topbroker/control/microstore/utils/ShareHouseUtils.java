/*
 * Fetches share data for a listing from the broker API and shares it, either directly to one named
 * platform or through a popup offering the two WeChat options. Both public share entry points go
 * through getShareHouseUrl. When the response carries forward phrases, a ForwardTemplatePop is
 * shown first, and choosing a phrase continues down the same share route; the chosen text itself
 * is not used. In-app friend and IM targets open an activity when the page-right check passes. A
 * successful WeChat or direct share records a task and an analytics event chosen by house type.
 */
package com.kakao.topbroker.control.microstore.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.building.ShareHouseInfo;
import com.kakao.topbroker.control.activity.ActivityType;
import com.kakao.topbroker.control.activity.ActivityUtils;
import com.kakao.topbroker.control.activity.BuriedPointUtil;
import com.kakao.topbroker.control.activity.EventTypeEnum;
import com.kakao.topbroker.control.main.activity.ShareClientActivity;
import com.kakao.topbroker.control.main.activity.ShareFriendActivity;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.DefaultCallback;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.callback.ShareCallback;
import com.kakao.topbroker.share.pop.SharePop;
import com.kakao.topbroker.share.utils.ShareDataUtils;
import com.kakao.topbroker.share.utils.ShareManager;
import com.kakao.topbroker.support.view.template.ForwardTemplatePop;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * 分享房源
 */

public final class ShareHouseUtils {

    /**
     * Single-platform route: no click callback, and plat names the target passed on to
     * showWithShareName.
     */
    public static void shareWithPlat(final Activity activity, @Nullable final NetWorkLoading netWorkLoading, long
            buildingId, final int houseType, final String plat) {
        getShareHouseUrl(activity, netWorkLoading, buildingId, houseType, null, true, plat);
    }

    /**
     * Popup route: plat is "", and clickCallBack, if given, is told about a successful WeChat
     * share.
     */
    public static void shareWithMulPlat(Activity activity, @Nullable NetWorkLoading netWorkLoading, long buildingId,
                                        final int houseType, @Nullable ClickCallBack clickCallBack) {
        getShareHouseUrl(activity, netWorkLoading, buildingId, houseType, clickCallBack, false, "");
    }

    /**
     * Requests share data by building id and house type. isSingle picks the route once the data
     * arrives, directly or after the phrase popup.
     */
    private static void getShareHouseUrl(final Activity activity, @Nullable final NetWorkLoading netWorkLoading, long
            buildingId, final int houseType, @Nullable final ClickCallBack clickCallBack, final boolean isSingle, @Nullable final String plat) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getShareHouseUrl(buildingId, houseType)
                .compose(Transform.<ShareHouseInfo>applyCommonTransform())
                .subscribe(new NetSubscriber<ShareHouseInfo>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<ShareHouseInfo> httpResult) {
                        ShareHouseInfo shareHouseInfo = httpResult.getData();
                        // A null or empty forward-phrase list skips the template popup and shares
                        // at once.
                        if (shareHouseInfo.getForwardPhrase() == null || shareHouseInfo.getForwardPhrase().size() <= 0) {
                            if (isSingle) {
                                showWithShareName(activity, shareHouseInfo, houseType, plat);
                            } else {
                                shareCommonHouse(activity, shareHouseInfo, houseType, clickCallBack);
                            }
                        } else {
                            showDialog(activity, shareHouseInfo, houseType, clickCallBack, isSingle, plat);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the subscriber's base error handling before showing the failure
                        // toast.
                        super.onError(e);
                        AbToast.show(R.string.toast_get_share_url_failed);
                    }
                });
    }

    private static void showDialog(final Activity activity, final ShareHouseInfo shareHouseInfo, final int houseType,
                                   @Nullable final ClickCallBack clickCallBack, final boolean isSingle, @Nullable final String plat) {
        // The phrase passed to onClick is ignored. Any selection continues with the same
        // shareHouseInfo and the route chosen by isSingle.
        new ForwardTemplatePop(activity, shareHouseInfo.getForwardPhrase(), new ForwardTemplatePop.OnClickListener() {
            @Override
            public void onClick(String str) {
                if (isSingle) {
                    showWithShareName(activity, shareHouseInfo, houseType, plat);
                } else {
                    shareCommonHouse(activity, shareHouseInfo, houseType, clickCallBack);
                }
            }
        }).showPop(activity);
    }

    private static void showWithShareName(final Activity activity, ShareHouseInfo shareHouseInfo, final int houseType,
                                          final String plat) {
        // Returns silently when either argument is null.
        if (activity == null || shareHouseInfo == null) return;

        final String sharUrl = shareHouseInfo.getShareURL();
        String logoPicUrl = TextUtils.isEmpty(shareHouseInfo.getLogoPicUrl())
                ? AbImageDisplay.getShareDefaultUrl() : shareHouseInfo.getLogoPicUrl();
        // Content is the project name and the title is the share content, with no fallback here.
        // An empty share content therefore gives an empty title, whereas shareCommonHouse falls
        // back to the project name.
        final String shareContent = shareHouseInfo.getProjectName();
        final String shareTitle = shareHouseInfo.getShareContent();

        final ShareEntity shareEntity = new ShareEntity(sharUrl, logoPicUrl, shareContent, shareTitle);

        // Uploaded before the platform branch, so it is recorded for every plat on this route,
        // including the friend and IM targets.
        BuriedPointUtil.wechatShareRecordUpLoad(shareHouseInfo.getResourceId(), houseType);

        // When plat names a friend or IM target but the page-right check fails, control falls
        // through to ShareManager.directShare with that same plat name.
        if (ShareName.XIAOGUAN_FRIENDS.getValue().equals(plat) && SAXOperateXmlRight.checkPageRight(activity, PageName.SHARE_FRIENDS.getValue()))//小关好友
        {
            ShareFriendActivity.start(activity, shareEntity);
        } else if (ShareName.KBER_FRIENDS.getValue().equals(plat) && SAXOperateXmlRight.checkPageRight(activity, PageName.SHARE_IM.getValue())) {
            ShareClientActivity.start(activity, shareEntity);
        } else {
            // Only success records the task and event; cancel and error do nothing.
            ShareManager.directShare(activity, plat, shareEntity, new ShareCallback() {
                @Override
                public void onShareSuccess(SharePlatform sharePlatform) {
                    shareSuccess(activity, houseType);
                }

                @Override
                public void onShareCancel(SharePlatform sharePlatform) {
                }

                @Override
                public void onShareError(SharePlatform sharePlatform) {
                }
            });
        }
    }

    private static void shareCommonHouse(final Activity activity, final ShareHouseInfo shareHouseInfo, final int
            houseType, final ClickCallBack clickCallBack) {
        if (activity == null || shareHouseInfo == null) {
            return;
        }
        String sharUrl = shareHouseInfo.getShareURL();

        // The popup offers only the two WeChat platforms built by getSharePlatforms.
        List<SharePlatform> sharePlatforms = getSharePlatforms();
        String shareContent = shareHouseInfo.getProjectName();
        // Falls back to the project name when share content is empty, so the title is blank only
        // if both are empty.
        String shareTitle = TextUtils.isEmpty(shareHouseInfo.getShareContent())
                ? shareContent : shareHouseInfo.getShareContent();
        String logoPicUrl = TextUtils.isEmpty(shareHouseInfo.getLogoPicUrl())
                ? AbImageDisplay.getShareDefaultUrl() : shareHouseInfo.getLogoPicUrl();

        final ShareEntity shareEntity = new ShareEntity(sharUrl, logoPicUrl, shareContent, shareTitle);

        final SharePop sharePop = new SharePop(activity, sharePlatforms, shareEntity);
        sharePop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(SharePlatform sharePlatform, int i) {
                // Friend and IM items open their activity only when the page right is granted;
                // otherwise the click does nothing here. WeChat items upload the share record on
                // click, before the share outcome is known.
                if (ShareName.XIAOGUAN_FRIENDS.getValue().equals(sharePlatform.getName())
                        || ShareName.KBER_FRIENDS.getValue().equals(sharePlatform.getName())) {
                    if (ShareName.XIAOGUAN_FRIENDS.getValue().equals(sharePlatform.getName()) && SAXOperateXmlRight.checkPageRight(activity, PageName.SHARE_FRIENDS.getValue())) {
                        ShareFriendActivity.start(activity, shareEntity);
                    } else if (ShareName.KBER_FRIENDS.getValue().equals(sharePlatform.getName()) && SAXOperateXmlRight.checkPageRight(activity, PageName.SHARE_IM.getValue())) {
                        ShareClientActivity.start(activity, shareEntity);
                    }
                } else if (ShareName.WEBCHAT.getValue().equals(sharePlatform.getName()) ||
                        ShareName.WEBCHAT_FRIENDS.getValue().equals(sharePlatform.getName())) {
                    BuriedPointUtil.wechatShareRecordUpLoad(shareHouseInfo.getResourceId(), houseType);
                }
            }
        });

        // onShareAfter and shareSuccess fire only when the successful platform is WeChat or WeChat
        // friends. Success on any other platform triggers neither.
        sharePop.setShareCallback(new DefaultCallback() {
            @Override
            public void onShareSuccess(SharePlatform platform) {
                if (ShareName.WEBCHAT.getValue().equals(platform.getName()) || ShareName.WEBCHAT_FRIENDS.getValue().equals(platform.getName())) {
                    if (clickCallBack != null) {
                        clickCallBack.onShareAfter();
                    }
                    shareSuccess(activity, houseType);
                }
            }

            @Override
            public void onShareError(SharePlatform platform) {
                super.onShareError(platform);
            }
        });
        sharePop.setClippingEnabled(false);
        sharePop.showPop(activity);
    }

    /**
     * Asks whether to share. The positive button dismisses the dialog and shares to WeChat through
     * the single-platform route; the negative button only dismisses it.
     */
    public static void showShareDialog(final Activity activity, @Nullable final NetWorkLoading netWorkLoading, final long buildingId,
                                       final int houseType) {
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitle(R.string.micro_store_add_success_dialog_title)
                .setMessage(R.string.micro_store_add_success_dialog_message)
                .setPositiveButton(R.string.micro_store_add_success_dialog_positive, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        materialDialog.dismiss();
                        shareWithPlat(activity, netWorkLoading, buildingId, houseType, ShareName.WEBCHAT.getValue());
                    }
                })
                .setNegativeButton(R.string.micro_store_add_success_dialog_negative, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The SHARE_HOUSE task is recorded for every type. Types 1 and 5 log the same event, and 8 or
     * any value outside 1 to 7 logs none.
     */
    private static void shareSuccess(Activity activity, int houseType) {
        ActivityUtils.userDoTask(ActivityType.SHARE_HOUSE);
        switch (houseType) {
            case 1:
                BuriedPointUtil.buriedPoint(activity, EventTypeEnum.HOUSE_SHARE_XG_EVENT);
                break;
            case 2:
                BuriedPointUtil.buriedPoint(activity, EventTypeEnum.HOUSE_SHARE_QW_EVENT);
                break;
            case 3:
                BuriedPointUtil.buriedPoint(activity, EventTypeEnum.HOUSE_SHARE_XG_SELL_EVENT);
                break;
            case 4:
                BuriedPointUtil.buriedPoint(activity, EventTypeEnum.HOUSE_SHARE_QWES_EVENT);
                break;
            case 5:
                BuriedPointUtil.buriedPoint(activity, EventTypeEnum.HOUSE_SHARE_XG_EVENT);
                break;
            case 6:
                BuriedPointUtil.buriedPoint(activity, EventTypeEnum.HOUSE_SHARE_XG_RENT_EVENT);
                break;
            case 7:
                BuriedPointUtil.buriedPoint(activity, EventTypeEnum.HOUSE_SHARE_QWES_RENT_EVENT);
                break;
        }
    }

    /**
     * Uses its own numbering: 1 and 2 get the price label and 3 gets the rent label. (3, "5000")
     * gives the rent label followed by ":5000". Other types return priceStr unchanged, and null or
     * empty returns "".
     */
    public static String getSharePriceStr(int houseType, String priceStr) {
        if (TextUtils.isEmpty(priceStr)) {
            return "";
        } else if (houseType == 1) {
            priceStr = BaseLibConfig.getString(R.string.sys_price) + ":" + priceStr;
        } else if (houseType == 2) {
            priceStr = BaseLibConfig.getString(R.string.sys_price) + ":" + priceStr;
        } else if (houseType == 3) {
            priceStr = BaseLibConfig.getString(R.string.sys_rent_price) + ":" + priceStr;
        }
        return priceStr;
    }


    /**
     * 获取分享平台数据
     */
    private static List<SharePlatform> getSharePlatforms() {
        // Order is WeChat friends first, then WeChat, both looked up by name among the default
        // platforms.
        List<SharePlatform> sharePlatforms = new ArrayList<>();

        List<SharePlatform> allPlatforms = ShareDataUtils.getDefaultPlatforms();

        SharePlatform webChatFriendsPlatform =
                ShareDataUtils.getPlatformByName(ShareName.WEBCHAT_FRIENDS.getValue(), allPlatforms);
        SharePlatform webChatPlatform = ShareDataUtils.getPlatformByName(ShareName.WEBCHAT.getValue(),
                allPlatforms);

        sharePlatforms.add(webChatFriendsPlatform);
        sharePlatforms.add(webChatPlatform);
        return sharePlatforms;
    }

    /**
     * Maps a type to a class: 1, 2, 5 and 8 give 1; 3 and 4 give 2; 6 and 7 give 3; anything else
     * gives 0.
     */
    private static int getHouseClass(int houseType) {
        if (isNewHouse(houseType)) {
            return 1;
        } else if (houseType == 3 || houseType == 4) {
            return 2;
        } else if (houseType == 6 || houseType == 7) {
            return 3;
        }

        return 0;
    }

    /**
     * Types 3 and 4 give 1, types 6 and 7 give 0, and every other type gives -1.
     */
    private static int getSecondHouseType(int houseType) {
        if (isSecondHouse(houseType)) {
            if (houseType == 3 || houseType == 4) {
                return 1;
            } else {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Invoked only from the popup route, after a successful WeChat or WeChat-friends share and
     * before shareSuccess.
     */
    public interface ClickCallBack {

        /**
         * 分享成功后回调
         */
        void onShareAfter();
    }


    /**
     * Appends the id as a query parameter, e.g. id 42 gives the travel-abroad base address
     * followed by "?buildingId=42". The page title is "".
     */
    public static void goTravelAbroad(Context context, long id) {
        ActivityWebView.start(context, AppProfile.getHttpAddress().getTravelAbroad() + "?buildingId=" + id,
                "");
    }

    /**
     * Builds the URL the same way from the agent-build base address.
     */
    public static void goAgentBuild(Context context, long id) {
        ActivityWebView.start(context, AppProfile.getHttpAddress().getAgentBuildUrl() + "?buildingId=" + id, "");
    }

    /**
     * Same 2, 4 and 7 set as ShareHouse.isNetWork.
     */
    private static boolean isNetWork(int houseType) {
        if (houseType == 2 || houseType == 4 || houseType == 7) {
            return true;
        }

        return false;
    }

    /**
     * The four codes grouped under 楼盘 in ShareHouse's type comment.
     */
    private static boolean isNewHouse(int houseType) {
        if (houseType == 1 || houseType == 2 || houseType == 5 || houseType == 8) {
            return true;
        }

        return false;
    }

    /**
     * Covers both 二手 (3, 4) and 租赁 (6, 7), so getSecondHouseType separates them afterwards.
     */
    private static boolean isSecondHouse(int houseType) {
        if (houseType == 3 || houseType == 4 || houseType == 6 || houseType == 7) {
            return true;
        }

        return false;
    }
}

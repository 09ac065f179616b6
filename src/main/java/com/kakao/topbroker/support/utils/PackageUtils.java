/*
 * Holds package names of third-party apps, checks through PackageManager whether a package is
 * installed, and uses that check to either launch a fixed activity of the app named by WEI_XIN or
 * show a toast. startWechat uses BaseLibConfig.getContext() for both the check and the launch.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbToast;

/**
 * 工具： 包名常量、判断有无安装某个APP、打开app
 */
public class PackageUtils {
    // APP name and pageName
    public static final String JIAN_SHU = "com.jianshu.haruki";//简书
    /**
     * Each constant is a package name meant for isAppInstalled; the trailing comment names the app
     * it belongs to.
     */
    public static final String ALLO = "com.google.android.apps.fireball";//Allo
    public static final String XIE_CHENG = "ctrip.android.view";//携程
    public static final String AI_QI_YI = "com.qiyi.video";//爱奇艺
    public static final String TAO_BAO = "com.taobao.taobao";//淘宝
    public static final String JING_DONG = "com.jingdong.app.mall";//京东
    public static final String YOU_KU = "com.youku.phone";//优酷
    public static final String E_LE_ME = "me.ele";//饿了么
    public static final String MEITUAN_WAIMAI = "com.sankuai.meituan.takeoutnew";//美团外卖
    public static final String QQ = "com.tencent.mobileqq";//qq
    public static final String WEI_XIN = "com.tencent.mm";//微信
    public static final String WHATS_APP = "com.whatsapp";//Whats App
    public static final String FACE_BOOK = "com.facebook.katana";//Facebook
    public static final String SINA_WEI_BO = "com.sina.weibo";//新浪微博
    public static final String INSTAGRAM = "com.instagram.android";//Instagram
    public static final String JIN_RI_TOU_TIAO = "com.ss.android.article.news";//今日头条
    public static final String BAI_DU_DI_TU = "com.baidu.BaiduMap";//百度地图
    public static final String GAO_DE_DI_TU = "com.autonavi.minimap";//高德地图
    public static final String GOOGLE_MAP = "com.google.android.apps.maps";//Google 地图
    public static final String DA_ZONG_DIAN_PING = "com.dianping.v1";//大众点评
    public static final String DI_DI = "com.sdu.didi.psnger";//滴滴打车
    public static final String MO_BAI = "com.mobike.mobikeapp";//摩拜单车
    public static final String OFO = "so.ofo.labofo";//OFO小黄车
    public static final String MIAO_PAI = "com.yixia.videoeditor";//秒拍
    public static final String YING_KE_ZHI_BO = "com.meelive.ingkee";//映客直播
    public static final String KUAI_SHOU = "com.smile.gifmaker";//快手
    public static final String WANG_YI_XIN_WEN = "com.netease.newsreader.activity";//网易新闻
    public static final String HU_YA_ZHI_BO = "com.duowan.kiwi";//虎牙直播
    public static final String ZHI_HU = "com.zhihu.android";//知乎
    public static final String GMAIL = "com.google.android.gm";//gmail
    public static final String MESSENGER = "com.facebook.orca";//messenger
    public static final String ZHI_FU_BAO = "com.eg.android.AlipayGphone";//支付宝
    public static final String MO_MO = "com.immomo.momo";//陌陌
    public static final String MEI_YAN_XIANG_JI = "com.meitu.meiyancamera";//美颜相机
    public static final String MEI_TU_XIU_XIU = "com.mt.mtxx.mtxx";//美图秀秀

    /**
     * 判断Apk是否已经安装
     *
     * @param context     context be used
     * @param packageName package name apk
     * @return install return true else return false
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        // Only whether getPackageInfo throws matters; the returned PackageInfo is discarded, and
        // the GET_ACTIVITIES flag just adds activity data that is never read.
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package is not visible to this app, which counts as
            // not installed; on Android 11 and later that also covers installed packages this app
            // has not declared it may query.
            installed = false;
        }
        return installed;
    }

    public static void startWechat() {
        if (isAppInstalled(BaseLibConfig.getContext(), WEI_XIN)) {
            // The component is set by explicit package and class, so the launch targets that one
            // activity instead of letting the system resolve the VIEW action.
            Intent intent = new Intent();
            // 跳转到微信主页的Action
            intent.setAction(Intent.ACTION_VIEW);
            // 跳转到微信主页的Component
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            // Starting an activity from a non-Activity context without NEW_TASK throws, so the
            // flag is required when the context here is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseLibConfig.getContext().startActivity(intent);
        } else {
            // Not installed, so nothing is launched and the user only sees a toast.
            AbToast.show("请先安装微信");
        }
    }
}

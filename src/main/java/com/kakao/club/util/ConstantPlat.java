/*
 * Groups shared constants: event-name strings, two heat kinds, send states, request and
 * list-update codes, a date pattern and two image directories under external storage. The strings
 * and ints are compile-time constants copied into the code that uses them. The two directory paths
 * are built once, when the class is first initialized.
 */
package com.kakao.club.util;

import android.os.Environment;

import java.io.File;

public class ConstantPlat {
    /**
     * Each A_ string's value is identical to its own name, so a logged value shows directly which
     * constant produced it.
     */
    public static final String A_CLUB_PL = "A_CLUB_PL";
    public static final String A_CLUB_XQQ = "A_CLUB_XQQ";
    public static final String A_CLUB_ZAN = "A_CLUB_ZAN";
    public static final String A_CLUB_DWELL = "A_CLUB_DWELL";
    public static final String A_CLUB_ZJHH = "A_CLUB_ZJHH";
    public static final String A_CLUB_FX = "A_CLUB_FX";
    public static final String A_CLUB_WDGZ = "A_CLUB_WDGZ";
    public static final String A_CLUB_SS = "A_CLUB_SS";
    public static final String A_CLUB_XLCS = "A_CLUB_XLCS";
    public static final String A_CLUB_WDZY = "A_CLUB_WDZY";
    public static final String A_CLUB_ZF = "A_CLUB_ZF";
    public static final String A_CLUB_WDFB = "A_CLUB_WDFB";
    public static final String A_CLUB_FB = "A_CLUB_FB";
    public static final String A_CLUB_XL = "A_CLUB_XL";
    public static final String A_CLUB_GROUP_TJNK = "A_CLUB_GROUP_TJNK";
    public static final String A_CLUB_DJC = "A_CLUB_DJC";
    public static final String A_CLUB_GDDZ = "A_CLUB_GDDZ";
    public static final String A_CLUB_GROUP_RMTL = "A_CLUB_GROUP_RMTL";
    public static final String A_CLUB_LBHT = "A_CLUB_LBHT";
    public static final String A_CLUB_DZTX = "A_CLUB_DZTX";
    public static final String A_CLUB_TZXQ = "A_CLUB_TZXQ";
    public static final String A_CLUB_SYHT = "A_CLUB_SYHT";
    public static final String A_CLUB_GZHU = "A_CLUB_GZHU";
    public static final String A_CLUB_GDPL = "A_CLUB_GDPL";

    public static final String A_XQQ_LB = "A_XQQ_LB";
    public static final String A_TZ_FX = "A_TZ_FX";
    public static final String A_TZ_HY = "A_TZ_HY";
    public static final String A_TZ_PYQ = "A_TZ_PYQ";
    public static final String A_TZ_ZTZ = "A_TZ_ZTZ";
    public static final String A_TZ_WB = "A_TZ_WB";
    public static final String A_TZ_QQZ = "A_TZ_QQZ";
    public static final String A_TZ_QQ = "A_TZ_QQ";
    public static final String A_TZ_ZF = "A_TZ_ZF";
    public static final String A_TZ_PL = "A_TZ_PL";

    public static final int HEAT_VIEW_PIC = 1;//查看大图
    public static final int HEAT_INTO_DETAIL = 2;//查看详情


    /**
     * Three distinct send-state codes; a stored value outside 0 to 2 matches none of them.
     */
    public static final int STATE_SENT = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_FAILED = 2;

    /**
     * Pattern in SimpleDateFormat style with 24-hour HH. MM is the month and mm the minutes, so
     * swapping their case changes the output.
     */
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static final int SELECT_LOC_RETURN = 1000;
    public static final int ENTRANCE_OPEN = 1;//数据入口打开
    public static final int ENTRANCE_CLOSE = 0;//数据入口关闭
    public static final int ENTRANCE_SPECIAL = 2;//数据入口特殊打开


    /**
     * The LIST_ codes and AT_BACK (12) all differ, so a single switch can tell them apart.
     */
    public static final int LIST_REFRESH_NEED = 10;//刷新列表数据标识

    public static final int LIST_DELETE_POSTION = 13;//删除展示位置
    public static final int LIST_COMMENT_UPDATE_POSTION = 20;//评论更新位置
    public static final int LIST_UPDATE_REMARK_POSTION = 21;//更新备注名


    public static final int AT_BACK = 12;//进入后台
    /**
     * Reading this field initializes the class and calls Environment. The path is the external
     * storage root plus xnm/picture/temp, for example /storage/emulated/0/xnm/picture/temp.
     * Nothing here creates the directory.
     */
    public static final String TEMP_IMGDIR = Environment.getExternalStorageDirectory() + File.separator + "xnm" +
            File.separator + "picture" + File.separator + "temp";//临时图片目录
    public static final String TEMP_IMGDIR_HELPER = Environment.getExternalStorageDirectory() + File.separator + "xnm" +
            File.separator + "picture" + File.separator + "gen";//生成图片目录

}

/*
 * Holds app-wide tunables as public static fields without final. Any code can reassign them at run
 * time, and every later reader sees the new value.
 */
package com.kakao.club.util;

public class ConfigMe {
    public static String SOURCE_TYPE = "APPAndroid";

    /**
     * pageSizeSmall and pageSize differ only in size, 30 against 40.
     */
    public static int pageSizeSmall = 30, pageSize = 40, ATALL = -111, maxTextLength = 500;
    public static int homeMinRooms = 1;

    /**
     * Each homeMin value pairs with a homeMax value below, such as rooms 1 to 6 and halls 0 to 3.
     * Keep each minimum no higher than its maximum when changing either.
     */
    public static int homeMinHalls = 0;
    public static int homeMinKitchens = 0;
    public static int homeMinBalconys = 0;
    public static int homeMinToilets = 0;
    public static int maxPhoto = 9;
    public static int houseAddMaxPhoto = 15;
    //最大添加房源图片数量
    public static int maxAddHousePhotos = 10;
    public static String fileNamePhoto;
    public static int homeMaxRooms = 6;
    public static int homeMaxHalls = 3;
    public static int homeMaxKitchens = 2;
    public static int homeMaxBalconys = 5;
    public static int homeMaxToilets = 6;


    public static int homeCellMinBulidings = 1;// 楼栋
    public static int homeCellMaxBulidings = 30;
    public static int homeCellMinCells = 1;// 单元
    public static int homeCellMaxCells = 20;
    /**
     * The minimum is negative, so floors from -2 up to 99 are accepted.
     */
    public static int homeCellMinFloors = -2;// 楼层
    public static int homeCellMaxFloors = 99;
    public static int homeCellMinRooms = 1;// 户数
    public static int homeCellMaxRooms = 99;
    public static int homeCellMinAllFloors = 1;// 总层数

    public static int homeAgeMinRooms = 1975;//房屋年限

}

package com.kakao.topbroker.inter;

/**
 * @ClassName: UploadFilePath
 */
public interface UploadFilePath {
    /**
     * 房源
     */
    public static final String HOUSE = "house";
    /**
     * 客户
     */
    public static final String CUSTOMER = "customer";
    /**
     * 经纪人
     */
    public static final String BROKER = "broker";
    /**
     * 成交助手
     */
    public static final String CJZS = "CJZS";
    /**
     * 私有文件
     */
    public static final String PRIVATE_FILE = "pvtf";
}

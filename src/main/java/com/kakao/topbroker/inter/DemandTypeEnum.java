package com.kakao.topbroker.inter;

/**
 * @ClassName: DemandTypeEnum
 */
public interface DemandTypeEnum {

    /**
     * 出售
     */
    public static final int DemandTypeSaleHouse = 1;
    /**
     * 求购
     */
    public static final int DemandTypeBuyHouse = 2;
    /**
     * 出租
     */
    public static final int DemandTypeRental = 3;
    /**
     * 求租
     */
    public static final int DemandTypeFreeHold = 4;
    /**
     * 装修
     */
    public static final int DemandTypeDeciration = 5;
    /**
     * 招聘
     */
    public static final int DemandTypeHire = 6;
    /**
     * 服务
     */
    public static final int DemandTypeService = 8;
}

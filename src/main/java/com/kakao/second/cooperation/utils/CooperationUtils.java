/*
 * Static helpers for the cooperation and house screens that turn user-entered decimal strings into
 * scaled whole numbers for storage, and turn those numbers back into display text. Ratios, areas
 * and rent prices are stored times 1000 and sale prices times 10,000,000, so each setX method
 * pairs with a getX or formatting method at the same scale. Other helpers build the
 * commission-ratio picker list and its labels, assemble share titles, and map house and demand
 * codes from CooperationType onto TradeType. The only shared state is one static two-decimal
 * formatter; every other method works only on its arguments and string resources.
 */
package com.kakao.second.cooperation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.support.utils.AbUserCenter;
import com.kakao.second.enums.TradeType;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CooperationUtils {

    /**
     * Shared by every call of getTwoDecimals; the pattern forces at least one integer digit and
     * exactly two decimals, so 3.14159f gives "3.14" and 0.5f gives "0.50".
     */
    private static DecimalFormat fNum = new DecimalFormat("#0.00");


    /**
     * 得到合作方佣金比例
     * @param context
     * @return
     */
    public static List<CommonModel> getProportion(Context context){
        // Builds nine picker entries in a fixed order, each labelled with one point string plus a
        // usage suffix and carrying the code that getProportionStr and getProportionTag take back.
        // The values run 5, 4, 3, 2, 1, 9, 8, 7, 6, so the first entry yields "5", which
        // getProportionStr maps back to point0. Suffix use3 goes only with 5, use2 with 4 and 6,
        // and use1 with the rest, matching the three tag groups in getProportionTag.
        List<CommonModel> proportions=new ArrayList<>();
        CommonModel commonModel=new CommonModel(context.getString(R.string.helper_cooperation_commission_point0)+context.getString(R.string.helper_cooperation_commission_point_use3),"5");
        proportions.add(commonModel);
        commonModel=new CommonModel(context.getString(R.string.helper_cooperation_commission_point1)+context.getString(R.string.helper_cooperation_commission_point_use2),"4");
        proportions.add(commonModel);
        commonModel=new CommonModel(context.getString(R.string.helper_cooperation_commission_point2)+context.getString(R.string.helper_cooperation_commission_point_use1),"3");
        proportions.add(commonModel);
        commonModel=new CommonModel(context.getString(R.string.helper_cooperation_commission_point3)+context.getString(R.string.helper_cooperation_commission_point_use1),"2");
        proportions.add(commonModel);
        commonModel=new CommonModel(context.getString(R.string.helper_cooperation_commission_point4)+context.getString(R.string.helper_cooperation_commission_point_use1),"1");
        proportions.add(commonModel);
        commonModel=new CommonModel(context.getString(R.string.helper_cooperation_commission_point5)+context.getString(R.string.helper_cooperation_commission_point_use1),"9");
        proportions.add(commonModel);
        commonModel=new CommonModel(context.getString(R.string.helper_cooperation_commission_point6)+context.getString(R.string.helper_cooperation_commission_point_use1),"8");
        proportions.add(commonModel);
        commonModel=new CommonModel(context.getString(R.string.helper_cooperation_commission_point7)+context.getString(R.string.helper_cooperation_commission_point_use1),"7");
        proportions.add(commonModel);
        commonModel=new CommonModel(context.getString(R.string.helper_cooperation_commission_point8)+context.getString(R.string.helper_cooperation_commission_point_use2),"6");
        proportions.add(commonModel);
        return proportions;
    }

    public static String getProportionStr(Context context,int proportion){
        // Inverse of the labels in getProportion without their suffix: code n selects the point
        // string paired with value n there, so 5 gives point0 and 6 gives point8.
        switch (proportion) {
            case 1:
                return context.getString(R.string.helper_cooperation_commission_point4);
            case 2:
                return context.getString(R.string.helper_cooperation_commission_point3);
            case 3:
                return context.getString(R.string.helper_cooperation_commission_point2);
            case 4:
                return context.getString(R.string.helper_cooperation_commission_point1);
            case 5:
                return context.getString(R.string.helper_cooperation_commission_point0);
            case 6:
                return context.getString(R.string.helper_cooperation_commission_point8);
            case 7:
                return context.getString(R.string.helper_cooperation_commission_point7);
            case 8:
                return context.getString(R.string.helper_cooperation_commission_point6);
            case 9:
                return context.getString(R.string.helper_cooperation_commission_point5);
        }
        // Any code outside 1 to 9, including 0, yields an empty string rather than an exception.
        return "";
    }

    public static String getProportionTag(Context context,int proportion){
        // Splits the nine codes into three tags: 5 alone, 4 and 6 together, and 1, 2, 3, 7, 8 and
        // 9 together; any other code returns empty text.
        switch (proportion) {
            case 5:
                return context.getString(R.string.house_add_commission_share_use);
            case 4:
                return context.getString(R.string.house_add_commission_share_use_less);
            case 6:
                return context.getString(R.string.house_add_commission_share_use_less);
            case 1:
                return context.getString(R.string.house_add_commission_share_use_least);
            case 2:
                return context.getString(R.string.house_add_commission_share_use_least);
            case 3:
                return context.getString(R.string.house_add_commission_share_use_least);
            case 7:
                return context.getString(R.string.house_add_commission_share_use_least);
            case 8:
                return context.getString(R.string.house_add_commission_share_use_least);

            case 9:
                return context.getString(R.string.house_add_commission_share_use_least);
        }
        return "";
    }

    /**
     * 合作房源或者需求，如果houseUid或customerUid有一个值相同可以判定合作是房源合作还是需求合作
     * 房源合作 返回CooperationType.SIDE_TYPE_HOUSE
     * 需求合作 返回CooperationType.SIDE_TYPE_CUSTOMER
     * 否则返回-1
     */
    public static int getSelfType(long houseUid, long customerUid){
        // The house side is checked first, so when the current user matches both ids the result is
        // SIDE_TYPE_HOUSE; both ids are passed as their decimal strings.
        int type=-1;
        if (AbUserCenter.checkUser(houseUid + "")){
            type=CooperationType.SIDE_TYPE_HOUSE;
        }else if (AbUserCenter.checkUser(customerUid + "")){
            type=CooperationType.SIDE_TYPE_CUSTOMER;
        }
        return type;
    }

    /**
     * 传入Float，得到1000值，放大1000被数据库存储
     * @return
     */
    public static int setDouble(String proportion){
        // Null or empty input stores as 0; non-numeric text still reaches BigDecimal and throws
        // NumberFormatException.
        if (TextUtils.isEmpty(proportion)){
            return 0;
        }
        // Scales exactly and then drops the fraction: "2.5" becomes 2500 and "1.2345" becomes
        // 1234. Results past the int range wrap, because intValue keeps only the low bits.
        return new BigDecimal(proportion).multiply(new BigDecimal(1000)).intValue();
    }

    /**
     * 展示的1000，展示是的实际值
     * @param proportion
     * @return
     */
    public static double getDouble(long proportion){
        // Divides the stored value by 1000 and rounds half up to two decimals, so 12345 gives
        // 12.35 and 2500 gives 2.5 once converted to double.
        return new BigDecimal(proportion).divide(new BigDecimal(1000),2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 展示的1000，展示是的实际值
     * @param proportion
     * @return
     */
    public static double getDouble(long proportion, int roundingMode){
        // Same as the one-argument form, but takes the rounding mode as a BigDecimal int constant;
        // with BigDecimal.ROUND_DOWN, 12345 gives 12.34.
        return new BigDecimal(proportion).divide(new BigDecimal(1000),2, roundingMode).doubleValue();
    }

    public static String getDoubleStr(long proportion){
        // String.valueOf on a double drops trailing zeros but keeps one decimal, so 2000 shows as
        // "2.0" and not "2.00".
        return String.valueOf(getDouble(proportion));
    }

    /**
     * 获取展示价格
     */
    public static String getPriceStr(int tradeType, long price){
        // Sale prices are read at a scale of 10,000,000, and every other trade code is treated as
        // rent at a scale of 1000, matching setPrice.
        BigDecimal bigDecimal=new BigDecimal(price);
        if (isSell(tradeType)){
            // Example: 15,000,000,000 becomes 1500.00 and then float 1500.0, shown as "1500.0";
            // fractions are rounded half up to two decimals before the float conversion.
            float floatPrice=bigDecimal.divide(new BigDecimal(10000000),2, RoundingMode.HALF_UP).floatValue();
            return String.valueOf(floatPrice);
        }else {
            // Without a scale argument the quotient keeps the dividend's scale of 0, so rent is
            // rounded half up to a whole number: 3,500,600 gives 3501.
            long longPrice=bigDecimal.divide(new BigDecimal(1000),RoundingMode.HALF_UP).longValue();
            return String.valueOf(longPrice);
        }
    }

    /**
     * 获取展示价格
     */
    public static String getPriceStrWithUnit(int tradeType, long price){
        // Same scaling as getPriceStr, with the sale or rent unit string from BaseLibConfig
        // appended to the number.
        BigDecimal bigDecimal=new BigDecimal(price);
        float floatPriceWy=bigDecimal.divide(new BigDecimal(10000000),2, RoundingMode.HALF_UP).floatValue();
        if (isSell(tradeType)){
            return  floatPriceWy + BaseLibConfig.getString(R.string.sec_price_unit_wy);
        }else {
            long longPrice=bigDecimal.divide(new BigDecimal(1000),RoundingMode.HALF_UP).longValue();
            return  longPrice + BaseLibConfig.getString(R.string.sec_price_rental);
        }
    }

    /**
     * 得到分享的价格
     */
    public static String getSharePriceStr(int tradeType, long price){
        BigDecimal bigDecimal=new BigDecimal(price);
        // Here the sale figure is rounded half up to a whole number, unlike the two decimals in
        // getPriceStrWithUnit: 15,055,000,000 gives 1506.
        long priceWy=bigDecimal.divide(new BigDecimal(10000000),RoundingMode.HALF_UP).longValue();
        if (isSell(tradeType)){
            return  BaseLibConfig.getString(R.string.sys_sell_price)+priceWy + BaseLibConfig.getString(R.string.sec_price_unit_wy);
        }else {
            long longPrice=bigDecimal.divide(new BigDecimal(1000),RoundingMode.HALF_UP).longValue();
            return  BaseLibConfig.getString(R.string.sys_rent_price)+longPrice + BaseLibConfig.getString(R.string.sec_price_rental);
        }
    }

    /**
     * 得到分享的面积
     */
    public static String getShareAreaStr(long area){
        BigDecimal bigDecimal=new BigDecimal(area);
        // The stored area is divided by 1000 and rounded half up to a whole number, so 95500 gives
        // "96" followed by the suffix.
        long floatPrice=bigDecimal.divide(new BigDecimal(1000),RoundingMode.HALF_UP).longValue();
        return  floatPrice + "方";
    }

    /**
     * 得到分享的户型
     */
    public static String getShareRoom(long room,long hall){
        // Null is returned only when both counts are zero or negative; a single zero still prints,
        // so 3 rooms and 0 halls gives "3室0厅".
        if (room<=0&&hall<=0){
            return null;
        }
        return room +"室"+hall+"厅";
    }

    /**
     * 得到分享的标题
     */
    public static String getShareTitle(String sampleTitle,String district,String block,String room,String followArea){
        // Each non-empty part is appended with a trailing space, with the bracketed sample title
        // first.
        String shareTitle="";
        if (!TextUtils.isEmpty(sampleTitle)){
            shareTitle+="["+sampleTitle+"] ";
        }
        if (!TextUtils.isEmpty(district)){
            shareTitle+=district+" ";
        }
        if (!TextUtils.isEmpty(block)){
            shareTitle+=block+" ";
        }
        if (!TextUtils.isEmpty(room)){
            shareTitle+=room+" ";
        }
        if (!TextUtils.isEmpty(followArea)){
            shareTitle+=followArea;
        }
            // Removes the trailing space left when followArea is empty: sample "A" and district
            // "B" alone give "[A] B".
            shareTitle=shareTitle.trim();
        return shareTitle;
    }

    public static String getAreaStrWithUnit(long area) {
        // Uses the two-decimal getDouble, so 95500 shows as 95.5 before the unit, unlike the
        // rounded whole number from getShareAreaStr.
        return  getDouble(area) + BaseLibConfig.getString(R.string.sec_area_unit);
    }

    public static long setArea(String area){
        if (TextUtils.isEmpty(area)){
            return 0;
        }
        // Digits past the third decimal are truncated: "95.5678" stores as 95567.
        long l=new BigDecimal(area).multiply(new BigDecimal(1000)).longValue();
        return l;
    }

    public static long setPrice(int tradeType,String price){
        if (TextUtils.isEmpty(price)){
            return 0;
        }
        BigDecimal bigDecimal=new BigDecimal(price);
        if (isSell(tradeType)){
            // Inverse of getPriceStr's scaling: a sale price "150" stores as 1,500,000,000 and a
            // rent of "3500" as 3,500,000, both truncated toward zero.
            return bigDecimal.multiply(new BigDecimal(10000000)).longValue();
        }else {
            return bigDecimal.multiply(new BigDecimal(1000)).longValue();
        }
    }

    public static String getStrWithMinAndMax(double min, double max, boolean interger, String unit) {
        // A null unit is replaced so that "null" is not printed. A bound of zero or below means
        // there is no limit on that side.
        if (unit == null) {
            unit = "";
        }
        DecimalFormat fnum = new DecimalFormat("#0.0");
        // Example: min 0 and max 100 with interger true gives "100", the unit and the below text;
        // min 1.25 and max 3 without interger gives "1.2-3.0" plus the unit, since DecimalFormat
        // rounds half even.
        if (min <= 0 && max <= 0) {
            return BaseLibConfig.getString(R.string.sys_unlimited);
        } else if (min <= 0) {
            return (interger ? Math.round(max) : fnum.format(max)) + unit + BaseLibConfig.getString(R.string.sys_below);
        } else if (max <= 0) {
            return (interger ? Math.round(min) : fnum.format(min)) + unit + BaseLibConfig.getString(R.string.sys_above);
        } else {
            return (interger ? Math.round(min) : fnum.format(min)) + "-" + (interger ? Math.round(max) : fnum.format(max)) + unit;
        }
    }

    /**
     * 得到佣金的展示值
     * @param dealPrice
     * @param proportion
     * @param secondHouseProportion
     * @return
     */
    public static String getCommissionStrWithUnit(long dealPrice,int proportion,int secondHouseProportion){
        // The deal price is divided by 1000 in float arithmetic, while the ratio goes through the
        // two-decimal getDouble.
        double realPrice=getRealPrice(dealPrice);
        double d=getDouble(proportion);
        // The product is scaled by secondHouseProportion/1000 and truncated to int. Example:
        // dealPrice 1,000,000, proportion 2000 and secondHouseProportion 500 give 1000 × 2.0 × 500
        // / 1000 = 1000.
        int wy=(int)(realPrice*d* secondHouseProportion/1000);
        return  wy + BaseLibConfig.getString(R.string.sec_price_unit_y);
    }



    public static String getTwoDecimals(float num){
        return fNum.format(num);
    }

    /**
     * 拼接图片链接
     * @param baseUrl
     * @param middleUrl
     * @return
     */
    public static String getImgUrl(String baseUrl,String middleUrl) {
        // Inserts one slash between the parts without trimming either side.
        return baseUrl + "/" + middleUrl;
    }

    public static String getMoneyFloatString(float f){
        // Groups thousands and forces two decimals: 1234.5f gives "1,234.50".
        DecimalFormat format = new DecimalFormat("#,###.00");
        return format.format(f);
    }

    public static String getMoneyLongString(long f) {
        // Groups thousands with no decimals: 1234567 gives "1,234,567".
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(f);
    }


    /**
     * 是否是租房
     * @param houseType
     * @return
     */
    public static boolean isRent(int houseType) {
        // Only 0 counts as rent here and only 1 as sale in isSell, so -1 and any other code are
        // neither.
        return houseType == CooperationType.RENT;
    }

    /**
     * 是否是出售房
     * @param houseType
     * @return
     */
    public static boolean isSell(int houseType) {
        return houseType == CooperationType.BUY_SELL;
    }

    /**
     * 得到分享/详情信息中的房租类型
     * 0=出租；1=出售
     * @param houseType
     * @return
     */
    public static int getDeamndType(int houseType) {
        // Rent (0) maps to 6, and every other code, including -1, maps to 1.
        if (houseType== CooperationType.RENT){
            return 6;
        }
        return 1;
    }

    /**
     * 得到真是的价格
     *
     * @return
     */
    private static float getRealPrice(long price) {
        // Float division by 1000, so 1,000,000 gives 1000.0.
        return price / 1000f;
    }


    /**
     * 得到交易类型
     *
     * @return
     */
    public static int getTradeType(int demandType, int houseType) {
        // Demand 0 with houseType 1 gives RENT_HOUSE (2) and otherwise RENT (4); any other demand
        // with houseType 1 gives SALE_HOUSE (1) and otherwise BUY (3).
        if (demandType == 0) {//需求出租
            return houseType == 1 ? TradeType.RENT_HOUSE : TradeType.RENT;
        } else {//需求求购
            return houseType == 1 ? TradeType.SALE_HOUSE : TradeType.BUY;
        }
    }

}

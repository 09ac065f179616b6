/*
 * Formats commission and price text for list and detail screens. The commission helpers all branch
 * on the login flag from the user center: they show the value when the broker is logged in and a
 * 'visible after login' text otherwise, and handleCommission opens the login screen. The price
 * helpers funnel into plain, which rounds to two decimals and drops trailing zeros.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.R;

import java.math.BigDecimal;

/**
 * 佣金、价格的显示。佣金只给已登录的经纪人看：未登录时显示"登录可见"，点击去登录
 */
public class AbCommissionUtils {

    /**
     * The login screen is started by class name rather than by class reference.
     */
    private static final String LOGIN_ACTIVITY = "com.kakao.topbroker.activity.ActivityLogin";

    private static boolean canSeeCommission() {
        return AbUserCenter.getLoginTag();
    }

    /**
     * 列表里的佣金：登录后显示佣金和"佣"标签，未登录显示"登录可见"
     */
    public static void showCommissionDefault(TextView tvCommission, TextView tvLabel, String commission) {
        if (canSeeCommission()) {
            tvCommission.setText(TextUtils.isEmpty(commission)
                    ? tvCommission.getContext().getString(R.string.tb_commission_none) : commission);
            tvLabel.setVisibility(View.VISIBLE);
        } else {
            tvCommission.setText(R.string.tb_commission_login_visible);
            tvLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 楼盘详情头部：登录后佣金用大字号、隐藏提示；未登录用小字号并显示"登录可见"
     */
    public static void showCommission(TextView tvCommission, TextView tvHint, int bigSize, int smallSize) {
        boolean visible = canSeeCommission();
        // Both sizes are applied in sp.
        tvCommission.setTextSize(TypedValue.COMPLEX_UNIT_SP, visible ? bigSize : smallSize);
        showCommissionHint(tvHint);
    }

    /**
     * 佣金旁的提示：未登录时显示"登录可见"
     */
    public static void showCommissionHint(TextView tvHint) {
        if (canSeeCommission()) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.tb_commission_login_visible);
        }
    }

    /**
     * 佣金区域是否需要响应点击（未登录时点击去登录）
     */
    public static boolean isHandleClick() {
        return !canSeeCommission();
    }

    /**
     * 点击佣金：未登录时打开登录页
     */
    public static void handleCommission(Context context) {
        if (canSeeCommission()) {
            return;
        }
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        // Starting an activity from a non-activity context, such as the application, requires a
        // new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 均价：数值 + 单位（如 "25000元/㎡"），没有价格时"价格待定"
     */
    public static String getAvgPrice(double value, String unit) {
        // Zero or negative prices show the undetermined text.
        if (value <= 0) {
            return BaseLibConfig.getString(R.string.tb_price_undetermined);
        }
        return plain(value) + (unit == null ? "" : unit);
    }

    public static String getAvgPrice(String value, String unit) {
        double v;
        try {
            // Null, blank or unparseable text becomes 0 and so shows as undetermined.
            v = TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            v = 0;
        }
        return getAvgPrice(v, unit);
    }

    /**
     * @param unit 1 元/㎡，2 元/套，3 万元/套
     */
    public static String getAvgPrice(double value, int unit) {
        String unitText;
        switch (unit) {
            case 2:
                unitText = "元/套";
                break;
            case 3:
                unitText = "万元/套";
                break;
            // Any code other than 2 or 3, including 1, shows the per-square-metre unit.
            default:
                unitText = "元/㎡";
                break;
        }
        return getAvgPrice(value, unitText);
    }

    /**
     * 客户预算（元）显示为万元："2000000" 为 "200万"
     */
    public static String getTotalPrice(int priceYuan) {
        // Integer yuan are divided by 10000 as a float: 2000000 gives 200.0, shown as '200万';
        // 12345 gives '1.23万'.
        return flaotToInt(priceYuan / 10000F) + "万";
    }

    /**
     * 去掉多余的小数：3.0 为 "3"，2.50 为 "2.5"
     */
    public static String flaotToInt(float value) {
        return plain(value);
    }

    /**
     * 区域和板块用分隔符连起来，空的跳过
     */
    public static String mergeRegion(String district, String block, String separator) {
        boolean hasDistrict = !TextUtils.isEmpty(district);
        boolean hasBlock = !TextUtils.isEmpty(block);
        if (hasDistrict && hasBlock) {
            return district + separator + block;
        }
        // When only one part is present it is returned without a separator; when both are empty
        // the result is an empty string.
        return hasDistrict ? district : hasBlock ? block : "";
    }

    private static String plain(double value) {
        // Going through String.valueOf avoids the binary noise of new BigDecimal(double), so 2.50
        // becomes 2.5. toPlainString matters because stripTrailingZeros turns 25000 into 2.5E+4,
        // which is then printed as '25000'.
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return decimal.toPlainString();
    }
}

/*
 * Validates login, registration and password-reset input against fixed patterns. Each check shows
 * a short toast naming the problem and returns false. The phone and code checks use the
 * application instance as their context, the password checks use the caller's, and checkEmail
 * shows no message.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.Application.BaseApplication;

import java.util.regex.Pattern;

/**
 * 登录、注册、找回密码时的输入校验；不通过时提示原因并返回 false
 */
public class AbCheckLogin {

    private static final Pattern CHINA_PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern OTHER_PHONE = Pattern.compile("\\d{5,15}");
    private static final Pattern CODE = Pattern.compile("\\d{4,6}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final int PWD_MIN = 6;
    private static final int PWD_MAX = 20;

    /**
     * 手机号：中国大陆（区号 86）为 1 开头的 11 位数字，其它地区为 5 到 15 位数字
     */
    public static boolean checkPhone(String countryCode, String phone) {
        Context context = BaseApplication.getMyInstance();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
            show(context, R.string.tb_check_phone_empty);
            return false;
        }
        // '+86', ' 86' and '86' all reduce to 86. A null or empty code is treated as mainland
        // China, while '+852' selects the 5 to 15 digit pattern.
        String code = countryCode == null ? "" : countryCode.replace("+", "").trim();
        Pattern pattern = TextUtils.isEmpty(code) || "86".equals(code) ? CHINA_PHONE : OTHER_PHONE;
        // matches requires the whole trimmed string to fit, so a number with inner spaces such as
        // '138 1234 5678' fails.
        if (!pattern.matcher(phone.trim()).matches()) {
            show(context, R.string.tb_check_phone_error);
            return false;
        }
        return true;
    }

    /**
     * 短信验证码：4 到 6 位数字
     */
    public static boolean checkCode(String code) {
        Context context = BaseApplication.getMyInstance();
        if (TextUtils.isEmpty(code)) {
            show(context, R.string.tb_check_code_empty);
            return false;
        }
        // Whitespace-only input passes the empty check but fails here with the format message.
        if (!CODE.matcher(code.trim()).matches()) {
            show(context, R.string.tb_check_code_error);
            return false;
        }
        return true;
    }

    /**
     * 设置新密码：6 到 20 位，不能有空格
     */
    public static boolean checkPwd(String pwd, Context context) {
        if (TextUtils.isEmpty(pwd)) {
            show(context, R.string.tb_check_pwd_empty);
            return false;
        }
        // Length is counted in characters, 6 to 20 inclusive; a single ASCII space anywhere
        // rejects the password.
        if (pwd.length() < PWD_MIN || pwd.length() > PWD_MAX || pwd.contains(" ")) {
            show(context, R.string.tb_check_pwd_error);
            return false;
        }
        return true;
    }

    /**
     * 登录密码只要求不为空（老账号的密码可能不符合新规则）
     */
    public static boolean checkPwdLogin(String pwd, Context context) {
        if (TextUtils.isEmpty(pwd)) {
            show(context, R.string.tb_check_pwd_empty);
            return false;
        }
        return true;
    }

    /**
     * 找回密码：依次校验手机号、验证码、新密码
     */
    public static boolean check(Context context, String countryCode, String phone, String code, String pwd) {
        // Short-circuits, so only the first failing field shows its toast.
        return checkPhone(countryCode, phone) && checkCode(code) && checkPwd(pwd, context);
    }

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    private static void show(Context context, int resId) {
        // Without a context the check still fails, but silently.
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Stores one phone number whose text may carry a calling code before a space, as in "852
 * 12345678", and splits or rebuilds that form for display and editing. hasSubFix decides whether a
 * code part is present. The display, code, number and replace methods all branch on it, and "86"
 * is returned as the code when no code part is present. getSearchPhone picks which of several
 * numbers to show.
 */
package com.kakao.topbroker.bean.get;

import android.text.TextUtils;

import com.dorvono.dorvono.utils.AbPreconditions;

import java.io.Serializable;
import java.util.List;

public class PhonesBean implements Serializable {

    private static final long serialVersionUID = -6487583326121856776L;

    //主键
    private Long phoneId;
    private String phone;
    //是否主要联系方式
    private int isPrimary = 2;
    private String phoneCode;//区号

    public PhonesBean(String phone, int isPrimary) {
        super();
        this.phone = phone;
        this.isPrimary = isPrimary;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPhoneId(Long phoneId) {
        this.phoneId = phoneId;
    }

    public long getPhoneId() {
        // When the helper rejects phoneId, 0 is returned instead of unboxing it.
        return AbPreconditions.checkNotNullRetureBoolean(phoneId) ? phoneId : 0;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(int isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getVisiablePhone() {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        // "852 12345678" is shown as "+852 12345678"; a number without a code part is returned
        // unchanged.
        if (hasSubFix(phone)) {
            return "+" + phone;
        } else {
            return phone;
        }
    }

    public String getSubfixOfPhone() {
        if (hasSubFix(phone)) {
            try {
                // hasSubFix ensures that at least one character comes before the first space, so
                // the first token is the code, for example "852".
                return phone.split(" ")[0];
            } catch (Exception e) {
                e.printStackTrace();
                return "86";
            }
        } else {
            return "86";
        }
    }

    public String getRealPhone() {
        if (hasSubFix(phone)) {
            try {
                // A trailing space, as in "852 ", splits into a single token, so index 1 throws;
                // the exception is caught and the whole stored text is returned.
                return phone.split(" ")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phone;
    }

    public boolean isNeedCompletePhone() {
        // An asterisk marks a masked number, which replaceRealPhone can swap for the full one.
        return !TextUtils.isEmpty(phone) && phone.contains("*");
    }

    public void replaceRealPhone(String realPhone) {
        if (!TextUtils.isEmpty(realPhone)) {
            if (hasSubFix(realPhone)) {
                this.phone = realPhone;
            } else {
                // getSubfixOfPhone reads the current phone before it is overwritten, so the old
                // code is kept: a stored "852 12****78" with input "12345678" gives "852
                // 12345678". A stored number without a code gets "86".
                this.phone = getSubfixOfPhone() + " " + realPhone;
            }
        }
    }

    public static String getSearchPhone(List<PhonesBean> phones, String correctPhone) {
        if (phones == null || phones.size() <= 0) {
            return "";
        }
        if (TextUtils.isEmpty(correctPhone)) {
            return phones.get(0).getVisiablePhone();
        }

        // Matching uses the visible form, including any added "+", and the first number containing
        // correctPhone wins; if none matches, the first number is returned.
        for (int i = 0; i < phones.size(); i++) {
            String phone = phones.get(i).getVisiablePhone();
            if (phone != null && phone.contains(correctPhone)) {
                return phone;
            }
        }
        return phones.get(0).getVisiablePhone();
    }

    private boolean hasSubFix(String phone) {
        // indexOf > 0 ignores a leading space, so " 12345678" counts as having no code.
        return !TextUtils.isEmpty(phone) && phone.indexOf(" ") > 0;
    }
}

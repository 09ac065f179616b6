/*
 * Maps each credit grade id, "0" to "5", to two drawable resource ids: a card background and a
 * grade sign. These are held in public final fields. getCreditGradeById resolves any id to a grade
 * and never returns null.
 */
package com.kakao.topbroker.control.credit.data;

import com.kakao.topbroker.R;

/**
 * 经纪人信用等级：等级 id（creditGradeType）对应的卡片背景和等级标志
 */
public enum CreditGrade {
    AUDIT_BROKER("0", R.drawable.credit_grade_bg_audit, R.drawable.credit_grade_sign_audit),
    BRONZE_BROKER("1", R.drawable.credit_grade_bg_bronze, R.drawable.credit_grade_sign_bronze),
    SILVER_BROKER("2", R.drawable.credit_grade_bg_silver, R.drawable.credit_grade_sign_silver),
    GOLD_BROKER("3", R.drawable.credit_grade_bg_gold, R.drawable.credit_grade_sign_gold),
    DIAMOND_BROKER("4", R.drawable.credit_grade_bg_diamond, R.drawable.credit_grade_sign_diamond),
    CROWN_BROKER("5", R.drawable.credit_grade_bg_crown, R.drawable.credit_grade_sign_crown);

    public final String id;
    public final int bgId;
    public final int signId;

    CreditGrade(String id, int bgId, int signId) {
        this.id = id;
        this.bgId = bgId;
        this.signId = signId;
    }

    /**
     * 未知的等级 id 按审核中处理
     */
    public static CreditGrade getCreditGradeById(String id) {
        for (CreditGrade grade : values()) {
            // grade.id is never null, so equals is called on it. A null argument safely matches
            // nothing and falls through to the default.
            if (grade.id.equals(id)) {
                return grade;
            }
        }
        // For example, "7" or null finds no match in the loop and gets the audit grade's
        // background and sign.
        return AUDIT_BROKER;
    }
}

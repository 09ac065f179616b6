/*
 * Read-only credit summary for one broker: total and full score, an evaluation text and date,
 * avatar, name, title and grade type.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BrokerCreditSimpleDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int totalScore;
    private String creditScoreEvaluate;
    private String evaluateDate;
    private String avatarPicUrl;
    private String brokerName;
    private String brokerTitle;
    private String creditGradeType;
    /**
     * fullScore is stored beside totalScore, and nothing here relates them. A reader who wants a
     * ratio divides them, for example 80 / 100 = 0.8, and must handle a fullScore of 0.
     */
    private int fullScore;

    public int getTotalScore() {
        return totalScore;
    }

    public String getCreditScoreEvaluate() {
        return creditScoreEvaluate;
    }

    public String getEvaluateDate() {
        return evaluateDate;
    }

    public String getAvatarPicUrl() {
        return avatarPicUrl;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerTitle() {
        return brokerTitle;
    }

    public String getCreditGradeType() {
        return creditGradeType;
    }

    public int getFullScore() {
        return fullScore;
    }
}

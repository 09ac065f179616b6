/*
 * Serializable summary of three int degree values and a list of JudgeTagListBean entries, each
 * holding one content string. All values can only be read, through getters.
 */
package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class JudgeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int realDegree;
    private int punctualDegree;
    private int cooperationDegree;
    /**
     * Null on a default instance rather than an empty list, so check it before iterating.
     */
    private List<JudgeTagListBean> judgeTagList;

    public int getRealDegree() {
        return realDegree;
    }

    public int getPunctualDegree() {
        return punctualDegree;
    }

    public int getCooperationDegree() {
        return cooperationDegree;
    }

    public List<JudgeTagListBean> getJudgeTagList() {
        return judgeTagList;
    }

    public static class JudgeTagListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String content;

        public String getContent() {
            return content;
        }
    }
}

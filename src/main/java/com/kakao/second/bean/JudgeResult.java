package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class JudgeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String realDegree;
    private String punctualDegree;
    private String cooperationDegree;
    private List<JudgeTagListBean> judgeTagList;

    public String getRealDegree() {
        return realDegree;
    }

    public String getPunctualDegree() {
        return punctualDegree;
    }

    public String getCooperationDegree() {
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

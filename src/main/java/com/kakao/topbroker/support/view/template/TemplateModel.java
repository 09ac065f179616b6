/*
 * Mutable holder for one text template's title and content; both fields start null and change only
 * through the setters below.
 */
package com.kakao.topbroker.support.view.template;

/**
 * 一条文案模板：标题和内容
 */
public class TemplateModel {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

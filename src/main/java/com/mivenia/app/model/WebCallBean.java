/*
 * Mutable data holder for a web call: a string type, an integer call type, a page name, a title,
 * content text and an integer integral value, each with a plain getter and setter. No field is
 * validated, so unset strings read back as null and unset ints as zero.
 */
package com.mivenia.app.model;

public class WebCallBean {
    private String type;
    private int webCallType;
    private String pageName;
    private String title;
    private String content;
    private int integral;

    public String getContent() {
        return content;
    }

    public int getIntegral() {
        return integral;
    }

    public String getPageName() {
        return pageName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getWebCallType() {
        return webCallType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebCallType(int webCallType) {
        this.webCallType = webCallType;
    }
}

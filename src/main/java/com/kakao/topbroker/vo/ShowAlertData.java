package com.kakao.topbroker.vo;

/**
 * Read-only alert description: a title, a message, a canButTitle string and an otherButTitles
 * array, with getters only.
 */
public class ShowAlertData {


    private String title;
    private String message;
    private String canButTitle;
    private String[] otherButTitles;
    
	public String getTitle() {
		return title;
	}
	public String getMessage() {
		return message;
	}
	public String getCanButTitle() {
		return canButTitle;
	}
	public String[] getOtherButTitles() {
		return otherButTitles;
	}
    
    
}

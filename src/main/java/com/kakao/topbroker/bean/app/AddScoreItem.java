/*
 * One score-raising task with an id, an image id, a text and a done flag, all public and mutable.
 * The constructor takes the text before the flag, unlike the field order.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class AddScoreItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public int desImageId;
    public boolean isComplete;
    public String desText;

    public AddScoreItem(int id, int desImageId, String desText, boolean isComplete) {
        this.id = id;
        this.desImageId = desImageId;
        this.desText = desText;
        this.isComplete = isComplete;
    }
}

package com.kakao.topbroker.share.bean;

import java.io.Serializable;

public class ShareName implements Serializable {
    private static final long serialVersionUID = 1L;
}

package com.kakao.topbroker.enumtype;

import java.io.Serializable;

public class DemandType implements Serializable {
    private static final long serialVersionUID = 1L;
}

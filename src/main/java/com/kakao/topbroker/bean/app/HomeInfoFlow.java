/*
 * Wrapper for the home info-flow entry list; getInfoFlowDetailDTOS returns the stored list itself,
 * which may be null.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class HomeInfoFlow implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HomeInfoFlowItem> infoFlowDetailDTOS;

    public List<HomeInfoFlowItem> getInfoFlowDetailDTOS() {
        return infoFlowDetailDTOS;
    }
}

package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class LandingPageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nationalAdvertisementVOs;
    private List<Object> labelDetailVOs;
    private String labelOperationVOs;

    public String getNationalAdvertisementVOs() {
        return nationalAdvertisementVOs;
    }

    public List<Object> getLabelDetailVOs() {
        return labelDetailVOs;
    }

    public String getLabelOperationVOs() {
        return labelOperationVOs;
    }
}

/*
 * Groups three lists for one page: advertisements, plus labelDetailVOs and labelOperationVOs. The
 * two label lists share the LabelBean type but are kept apart. Any of the three stays null if
 * never filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class LandingPageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AdvertisementBean> nationalAdvertisementVOs;
    private List<LabelBean> labelDetailVOs;
    private List<LabelBean> labelOperationVOs;

    public List<AdvertisementBean> getNationalAdvertisementVOs() {
        return nationalAdvertisementVOs;
    }

    public List<LabelBean> getLabelDetailVOs() {
        return labelDetailVOs;
    }

    public List<LabelBean> getLabelOperationVOs() {
        return labelOperationVOs;
    }
}

/*
 * Opens ActivitySellArrangementDetail for the chat partner, passing the stored preference id and
 * the partner's kid as a long.
 */
package com.obratro.im.custom.action;

import com.kakao.topbroker.activity.ActivitySellArrangementDetail;
import com.telsarel.broker.R;
import com.obratro.im.TIUserInfoHelper;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.model.TIUser;
import com.obratro.uikit.session.actions.BaseAction;

/**
 * 一键约看
 */
public class VisitPlanAction extends BaseAction {
    private long prefId;    //用户喜好ID
    public VisitPlanAction(long prefId) {
        this(R.drawable.im_visit_plan_icon, R.string.im_visit_plan);
        // Set after the chained constructor returns; the two-int constructor alone leaves it at 0.
        this.prefId = prefId;
    }

    public VisitPlanAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        // Acts only inside IMActivity and only when a TIUser exists for the account; a non-numeric
        // kid makes Long.parseLong throw NumberFormatException.
        if (getActivity() != null && getActivity() instanceof IMActivity) {
            TIUser tiUser = TIUserInfoHelper.getTiUser(getAccount());
            if (tiUser != null)
                ActivitySellArrangementDetail.lunanch(getActivity(), prefId, Long.parseLong(tiUser.getKid()));
        }
    }
}

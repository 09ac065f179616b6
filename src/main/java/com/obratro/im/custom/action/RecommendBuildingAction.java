/*
 * Opens the house list for recommending buildings to the chat partner, passing the stored
 * preference id and the partner's kid.
 */
package com.obratro.im.custom.action;

import com.kakao.topbroker.activity.ActivitySendHouseList;
import com.telsarel.broker.R;
import com.obratro.im.TIUserInfoHelper;
import com.obratro.im.model.TIUser;
import com.obratro.uikit.session.actions.BaseAction;

public class RecommendBuildingAction extends BaseAction {
    private long prefId;    //用户喜好ID

    public RecommendBuildingAction(long prefId) {
        this(R.drawable.im_recommendedbuliding, R.string.im_recommended_building_action);
        // The two-int constructor alone leaves prefId at 0.
        this.prefId = prefId;

    }

    public RecommendBuildingAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        TIUser tiUser = TIUserInfoHelper.getTiUser(getAccount());
        // Does nothing when no TIUser exists for the account; the kid must be numeric, or
        // Long.parseLong throws NumberFormatException.
        if (tiUser != null)
            ActivitySendHouseList.launch(getActivity(), prefId, Long.parseLong(tiUser.getKid()));
    }
}

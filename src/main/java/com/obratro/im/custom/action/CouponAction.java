/*
 * Opens the coupon list for the chat partner, passing the id, name and phone given to the
 * constructor plus the session account.
 */
package com.obratro.im.custom.action;

import com.kakao.topbroker.activity.coupon.CouponListActivity;
import com.telsarel.broker.R;
import com.obratro.uikit.session.actions.BaseAction;

public class CouponAction extends BaseAction {
    private long mKberUserId;
    private String name;
    private String phone;

    public CouponAction(long mKberUserId, String name, String phone) {
        super(R.drawable.im_coupon, R.string.im_coupon_action);
        this.mKberUserId = mKberUserId;
        this.name = name;
        this.phone = phone;
    }

    @Override
    public void onClick() {
        // The long id is narrowed to int here, so it must fit in int range to arrive unchanged.
        CouponListActivity.start(getActivity(), (int) mKberUserId, name, getAccount(), phone);
    }
}

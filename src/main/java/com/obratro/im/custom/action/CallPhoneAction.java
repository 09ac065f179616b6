/*
 * Chat-panel action that calls getALiPhone when the host screen is an IMActivity; with any other
 * host a tap does nothing.
 */
package com.obratro.im.custom.action;

import com.telsarel.broker.R;
import com.obratro.im.activity.IMActivity;
import com.obratro.uikit.session.actions.BaseAction;

public class CallPhoneAction extends BaseAction {
    /**
     * Default icon and title; the two-argument constructor accepts others.
     */
    public CallPhoneAction() {
        this(R.drawable.im_callphone, R.string.im_call_phone_action);
    }

    public CallPhoneAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        if (getActivity() != null && getActivity() instanceof IMActivity) {
            ((IMActivity)getActivity()).getALiPhone();
        }

    }
}

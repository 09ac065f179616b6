/*
 * Chat-panel action that calls stopEntrust when the host screen is an IMActivity; with any other
 * host a tap does nothing.
 */
package com.obratro.im.custom.action;

import com.telsarel.broker.R;
import com.obratro.im.activity.IMActivity;
import com.obratro.uikit.session.actions.BaseAction;

public class StopEntrustAction extends BaseAction {
    public StopEntrustAction() {
        // Default icon and title; the two-argument constructor accepts others.
        this(R.drawable.stop_entrust, R.string.im_stop_entrust_action);
    }

    public StopEntrustAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        if (getActivity() != null && getActivity() instanceof IMActivity) {
            ((IMActivity)getActivity()).stopEntrust();
        }
    }
}

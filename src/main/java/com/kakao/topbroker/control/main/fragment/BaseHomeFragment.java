/*
 * Base for home fragments with a message dot, which is found by id in initView and then shown or
 * hidden on request.
 */
package com.kakao.topbroker.control.main.fragment;

import android.view.View;
import android.widget.TextView;

import com.common.control.fragment.CBaseFragment;
import com.kakao.topbroker.R;

public abstract class BaseHomeFragment extends CBaseFragment {
    private TextView tv_dot;
    private String Tag = "BaseHomeFragment";

    public BaseHomeFragment() {
    }

    @Override
    protected void initView(View view) {
        // Subclasses overriding initView must call this; until then tv_dot is null and the dot
        // methods do nothing.
        tv_dot = (TextView) findView(view, R.id.tv_dot);
    }

    public void showMsgDot(){
        if (tv_dot!=null) {
            tv_dot.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenMsgDot(){
        if (tv_dot!=null) {
            // INVISIBLE keeps the dot's layout space, so hiding it does not shift nearby views.
            tv_dot.setVisibility(View.INVISIBLE);
        }
    }

    public void refreshMsgDot(boolean isShowDot) {
        if (isShowDot) {
            showMsgDot();
        } else {
            hiddenMsgDot();
        }
    }
}

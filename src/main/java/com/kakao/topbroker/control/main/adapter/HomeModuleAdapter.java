/*
 * Binds the home page's "my" module entries: an icon, the name, and a subtitle whose text and
 * colour depend on the module fields and login state. A spacer is shown above the first item of
 * each module type. For the MY_STORE module, a store-manager button appears when the current user
 * qualifies. On click, the button checks the user again and opens either the result screen or the
 * authorize screen based on card status.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.ModuleExtendBean;
import com.kakao.topbroker.control.rn.activity.StoreManagerAuthorizeActivity;
import com.kakao.topbroker.control.rn.activity.StoreManagerResultActivity;
import com.kakao.topbroker.inter.MineEntry;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 首页我的
 */

public class HomeModuleAdapter extends CommonRecyclerviewAdapter<ModuleExtendBean> {

    public HomeModuleAdapter(Context context) {
        super(context, R.layout.item_home_my);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, ModuleExtendBean moduleExtendBean, int position) {

        ImageLoaderUtils.loadImageDefault(moduleExtendBean.getModulePic(), (ImageView) holder.getView(R.id.icon), R.drawable.ic_launcher);
        holder.setText(R.id.tv_title, moduleExtendBean.getModuleName());
        // Fallback subtitle colour, which differs by login state; it is used only when the module
        // has no colour string.
        int color = AbUserCenter.getLoginTag() ? R.color.sys_grey_2 : R.color.cl_e5e5e5;
        // Prefers the module subtitle, then the module title; with neither, the view goes
        // INVISIBLE and keeps its space.
        if (!TextUtils.isEmpty(moduleExtendBean.getModuleSubTitle())) {
            holder.setText(R.id.tv_sub_title, moduleExtendBean.getModuleSubTitle());
            holder.setTextColorRes(R.id.tv_sub_title, R.color.sys_orange);
            holder.setVisible(R.id.tv_sub_title, true);
        } else if (!TextUtils.isEmpty(moduleExtendBean.getModuleTitle())) {
            holder.setText(R.id.tv_sub_title, moduleExtendBean.getModuleTitle());
            holder.setTextColorRes(R.id.tv_sub_title, R.color.sys_grey_2);
            holder.setVisible(R.id.tv_sub_title, true);
        } else {
            holder.setInVisible(R.id.tv_sub_title);
        }
        // This runs after the branches above, so its colour replaces the one they set.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (TextUtils.isEmpty(moduleExtendBean.getModuleColor())) {
            holder.setTextColor(R.id.tv_sub_title, mContext.getResources().getColor(color));
        } else
            holder.setTextColor(R.id.tv_sub_title, Color.parseColor(moduleExtendBean.getModuleColor()));

        // For example, module types [1,1,2] put the spacer above positions 0 and 2.
        holder.setVisible(R.id.view_empty, isFirstWithModuleType(position));


        BrokerDetailBean brokerDetailBean = AbUserCenter.getUser();

        //门店管家授权
        boolean showBtn = moduleExtendBean.getModuleCode() == MineEntry.MY_STORE && AbUserCenter.getLoginTag()
                && brokerDetailBean != null
                && brokerDetailBean.getOutletId() > 0
                && brokerDetailBean.getBrokerRole() != 3
                && brokerDetailBean.getHasOutletOwner() != 1
                ;

        // Shown only for MY_STORE to a logged-in user with an outlet, role not 3, and
        // outlet-owner flag not 1.
        holder.setVisible(R.id.btn_store_manager, showBtn);
        // When showBtn is false, null is passed instead of a listener.
        holder.setOnClickListener(R.id.btn_store_manager, showBtn ? new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO analytics SDK before it is handled.
                VdsAgent.onClick(this, v);

                // Reads the user again at click time and repeats the checks, because the user can
                // change between binding and the click.
                BrokerDetailBean brokerDetailBean = AbUserCenter.getUser();
                if (brokerDetailBean != null
                        && brokerDetailBean.getOutletId() > 0
                        && brokerDetailBean.getBrokerRole() != 3
                        && brokerDetailBean.getHasOutletOwner() != 1) {
                    // Card status 2 or -2 opens the result screen, and any other status opens
                    // authorization. The casts need the adapter to be built with an Activity
                    // context.
                    if (brokerDetailBean.getCardStatus() == 2
                            || brokerDetailBean.getCardStatus() == -2) {
                        StoreManagerResultActivity.launch((Activity) mContext);
                    } else {
                        StoreManagerAuthorizeActivity.launch((Activity) mContext);
                    }
                }
            }
        } : null);
    }

    /**
     * 判断是否是 模块首项
     *
     * @param position
     * @return true 是首项  false 不是首项
     */
    private boolean isFirstWithModuleType(int position) {
        // Position 0 is always first; any later position is first when its module type differs
        // from the previous item's.
        return position == 0 ? true : getItem(position).getModuleType() != getItem(position - 1).getModuleType();
    }
}

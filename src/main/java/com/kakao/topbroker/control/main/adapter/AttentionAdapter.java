/*
 * Binds followed entries into a single card layout with the entry's name, its picture scaled to
 * half the screen width less 30dp, and a hint line. The hint highlights the first tag's remark in
 * orange, and one delegate handles every item.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.AttentionListBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

public class AttentionAdapter extends MultiItemTypeRecyclerAdapter<AttentionListBean.AttentionVOSBean> {

    public AttentionAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<AttentionListBean.AttentionVOSBean>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_nearby_and_recommend_recycler;
            }

            @Override
            public boolean isForViewType(AttentionListBean.AttentionVOSBean item, int position) {
                // Accepts every item, so this delegate is the only row type.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, AttentionListBean.AttentionVOSBean bean, int position) {
                holder.setText(R.id.tv_building_name, bean.getAttentionName());
                ImageView icon = holder.getView(R.id.icon);
                // The display width is (screen width minus 30dp) divided by 2; e.g. a 1080 px
                // screen at 3x density gives (1080 - 90) / 2 = 495 px.
                AbImageDisplay.display(icon, 600, 400, (AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(30)) / 2, bean.getAttentionPicUrl());
                List<AttentionListBean.AttentionVOSBean.AttentionTagVOSBean> attentionTagVOS = bean.getAttentionTagVOS();

                // The deal label is always made visible, while the tc_label view below is always
                // hidden.
                TextView tc_label = holder.getView(R.id.tv_deal_label);
                tc_label.setVisibility(View.VISIBLE);

                holder.setVisible(R.id.tc_label, false);
                // Only the first tag's remark is used; it is wrapped in an orange font tag,
                // inserted into the hint template and parsed as HTML. An empty or missing list
                // clears the text so a recycled row shows no stale hint.
                if (AbPreconditions.checkNotEmptyList(attentionTagVOS)) {
                    tc_label.setText(Html.fromHtml(String.format(BaseLibConfig.getString(R.string.well_choose_attention_hint), "<font color='#ff801a'>" + attentionTagVOS.get(0).getRemark() + "</font>")));
                } else {
                    tc_label.setText("");
                }
            }
        });
    }
}

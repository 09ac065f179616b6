/*
 * Shows the chain a share passed along, one row per visitor in list order. A single delegate
 * accepts every item. Each row shows the avatar with a default head drawable, the time as "MM/dd
 * HH:mm:ss" and the nickname. Its styling depends on isSelf and position: the user's own entries
 * are green and labelled as a share. Other entries are labelled as a visit, blue at position 0 and
 * grey after that.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.VisitorVisitPathBean;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 分享路径adapter
 */

public class VisitorVisitPathAdapter extends MultiItemTypeRecyclerAdapter<VisitorVisitPathBean.HouseShareVisitUserDTOSBean> {
    public VisitorVisitPathAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<VisitorVisitPathBean.HouseShareVisitUserDTOSBean>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_visitor_visit_path;
            }

            @Override
            public boolean isForViewType(VisitorVisitPathBean.HouseShareVisitUserDTOSBean item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, VisitorVisitPathBean.HouseShareVisitUserDTOSBean visitPathBean, int position) {
                // The path arrow is hidden on row 0 and shown on every later row.
                holder.setVisible(R.id.img_path, position != 0);
                TextView holderTV = holder.getView(R.id.tv_name);
                ImageView holderImg = holder.getView(R.id.img_head);
                RelativeLayout holderRL = holder.getView(R.id.rl_bg);
                TextView holerTVTime = holder.getView(R.id.tv_time);
                TextView holderOP = holder.getView(R.id.tv_op);
                ImageView img_path = holder.getView(R.id.img_path);
                // The people_head drawable serves as the default image.
                ImageLoaderUtils.loadImageWithDefault(visitPathBean.getHeadImgUrl(),holderImg,mContext.getResources().getDrawable(R.drawable.people_head));
                holerTVTime.setText(AbDateUtil.getStringByFormat(visitPathBean.getCreateTime(), "MM/dd HH:mm:ss"));
                holderTV.setText(visitPathBean.getNickName());
                // Every branch sets the background and text colour, so a recycled row never keeps
                // the styling of the item it held before.
                if (visitPathBean.isSelf()) {
                    holderRL.setBackgroundResource(R.drawable.bg_share_green);
                    img_path.setImageResource(R.drawable.ico_share_path_green);
                    holderTV.setTextColor(mContext.getResources().getColor(R.color.sys_green));
                    holderOP.setText(R.string.sys_share);

                } else {
                    holderOP.setText(R.string.sys_visit);
                    // Position 0 sets no arrow image because the arrow is hidden on that row.
                    // Every branch that shows the arrow sets its colour.
                    if (position == 0) {
                        holderRL.setBackgroundResource(R.drawable.bg_share_blue);
                        holderTV.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
                    } else {
                        holderRL.setBackgroundResource(R.drawable.bg_share_gray);
                        img_path.setImageResource(R.drawable.ico_share_path_gray);
                        holderTV.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
                    }

                }
            }
        });
    }

}

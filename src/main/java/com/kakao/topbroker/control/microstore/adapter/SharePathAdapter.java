/*
 * Draws one share chain as a vertical list of visitors, each with an avatar, a nickname and a
 * time. Row 0 is the start of the chain, so its connecting arrow and time row are hidden. Colours
 * depend on whether the visitor is the current user and on the row's position.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerHouseShare;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class SharePathAdapter extends CommonRecyclerviewAdapter<CustomerHouseShare.HouseShareVisitUser> {

    public SharePathAdapter(Context context) {
        super(context, R.layout.item_share_path);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, CustomerHouseShare.HouseShareVisitUser houseShareVisitUser, int position) {
        // Visibility is set in both branches because recycled rows may carry the state of another
        // position.
        if (position == 0) {
            holder.setVisible(R.id.img_path, false);
            holder.setVisible(R.id.ll_time, false);
        } else {
            holder.setVisible(R.id.img_path, true);
            holder.setVisible(R.id.ll_time, true);
        }

        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        ImageView imgHead = (ImageView) holder.getView(R.id.img_head);
        RelativeLayout rlBg = (RelativeLayout) holder.getView(R.id.rl_bg);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        ImageView imgPath = (ImageView) holder.getView(R.id.img_path);

        // Falls back to the default head drawable when the avatar url does not load.
        ImageLoaderUtils.loadImageWithDefault(houseShareVisitUser.getHeadImgUrl(), imgHead, mContext.getResources().getDrawable(R.drawable.people_head));
        // Shows the visit time as month/day and hours:minutes:seconds, for example 03/15 14:05:09.
        tvTime.setText(AbDateUtil.getStringByFormat(houseShareVisitUser.getCreateTime(), "MM/dd HH:mm:ss"));
        tvName.setText(houseShareVisitUser.getNickName());

        // Self rows are always green, even at row 0 where the arrow is hidden. Any other visitor
        // at row 0 is blue; its arrow image is left as it was because it is hidden there. Every
        // later row is grey, with a grey arrow.
        if (houseShareVisitUser.isSelf()) {
            rlBg.setBackgroundResource(R.drawable.bg_share_green);
            imgPath.setImageResource(R.drawable.ico_share_path_green);
            tvName.setTextColor(mContext.getResources().getColor(R.color.sys_green));
        } else {
            if (position == 0) {
                rlBg.setBackgroundResource(R.drawable.bg_share_blue);
                tvName.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            } else {
                rlBg.setBackgroundResource(R.drawable.bg_share_gray);
                imgPath.setImageResource(R.drawable.ico_share_path_gray);
                tvName.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            }
        }

    }
}

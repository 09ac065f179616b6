/*
 * Lists brokers in item_share_friend rows, the same layout the client list uses, through one
 * delegate that shows the broker's name and image. The delegate accepts every item, so every row
 * uses it, and ico_people_male is passed to ImageLoaderUtils as the default image.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.kakao.club.vo.broker.BrokerInfo;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 分享最近联系人
 */
public class ShareFriendAdapter extends MultiItemTypeRecyclerAdapter<BrokerInfo> {
    public ShareFriendAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<BrokerInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_share_friend;
            }

            @Override
            public boolean isForViewType(BrokerInfo item, int position) {
                // Accepting every item means a second delegate would never be chosen unless this
                // test changes.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, BrokerInfo item, int position) {
                holder.setText(R.id.tv_title, item.getName());
                // The broker's image URL is loaded into the header view with the male avatar as
                // default.
                ImageLoaderUtils.loadImageDefault(item.getImage(), (ImageView) holder.getView(R.id.iv_header_pic), R.drawable.ico_people_male);
            }
        });
    }
}

/*
 * Lists clients in item_share_friend rows through one item view delegate that shows the client
 * name and avatar. The delegate accepts every item, so every row uses this layout, and
 * ico_people_male is passed to ImageLoaderUtils as the default avatar.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ClientInfoBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 分享客户给经纪人
 */
public class ShareClientAdapter extends MultiItemTypeRecyclerAdapter<ClientInfoBean> {
    public ShareClientAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<ClientInfoBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_share_friend;
            }

            @Override
            public boolean isForViewType(ClientInfoBean item, int position) {
                // Accepting every item makes this the only view type; another delegate added later
                // would need this test narrowed.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ClientInfoBean item, int position) {
                holder.setText(R.id.tv_title, item.getClientName());
                // The male-avatar drawable is handed to the loader as the default image for this
                // view.
                ImageLoaderUtils.loadImageDefault(item.getPicUrl(), (ImageView) holder.getView(R.id.iv_header_pic), R.drawable.ico_people_male);
            }
        });
    }
}

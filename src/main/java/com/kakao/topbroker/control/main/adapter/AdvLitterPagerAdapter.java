/*
 * Binds each LabelBean into one pager-style cell showing a title, an icon loaded from the bean's
 * picture URL and a new or hot badge. Its only delegate accepts every item, so the bean's type is
 * never consulted and every cell uses the same layout.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.LabelBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class AdvLitterPagerAdapter extends MultiItemTypeRecyclerAdapter<LabelBean> {
    public AdvLitterPagerAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<LabelBean>() {
            @Override
            public boolean isForViewType(LabelBean item, int position) {
                // Returning true for every item makes this the adapter's only layout.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, LabelBean labelBean, int position) {
                holder.setText(R.id.tv_title, labelBean.getLabelName());
                ImageView imageView = holder.getView(R.id.iv_new);
                // New takes priority over hot. With neither flag set, the badge is hidden but
                // still keeps its space in the cell.
                if (labelBean.isNew()) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ico_new);
                } else if (labelBean.isHot()) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ico_hotflag);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                ImageLoaderUtils.loadImage(labelBean.getLabelPicUrl(), holder.<ImageView>getView(R.id.icon));
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.layout_item_litter_pager;
            }
        });
    }

}

/*
 * Shows new products in a grid: position 0 is a header spanning the full width with its icon
 * hidden, and each later position is a product cell. The constructor calls setSpan before adding
 * delegates, so the RecyclerView passed in must already have a GridLayoutManager. Each cell shows
 * a deal count and hint in colors that depend on whether the count is positive.
 * getRemarkByProductType maps product type codes to label strings.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.NewProductBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class NewProductAdapter extends MultiItemTypeRecyclerAdapter<NewProductBean>{

    public NewProductAdapter(Context context, RecyclerView recyclerView) {
        super(context);

        // setSpan casts the current layout manager, so a GridLayoutManager must be set before this
        // adapter is constructed.
        setSpan(recyclerView);
        addItemViewDelegate(new ItemViewDelegate<NewProductBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.header_new_recycler;
            }

            @Override
            public boolean isForViewType(NewProductBean newProductBean, int position) {
                // Only position 0 is bound as the header; the item at that position is not read.
                return position == 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, NewProductBean newProductBean, int
                    position) {
                // The header's icon is always hidden.
                holder.getView(R.id.icon).setVisibility(View.GONE);
            }
        });
        addItemViewDelegate(new ItemViewDelegate<NewProductBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_new_recycler;
            }

            @Override
            public boolean isForViewType(NewProductBean newProductBean, int position) {
                // Every position after 0 is a product cell.
                return position > 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, NewProductBean newProductBean, int
                    position) {
                holder.setText(R.id.tv_building_name, newProductBean.getProductName());
                holder.setText(R.id.tv_feather_label, newProductBean.getProductRemark());


                // When the deal count is positive, for example 3, the count is shown in orange and
                // the first hint in grey. When it is zero or less, the count is hidden and the
                // second hint turns orange.
                if(newProductBean.getDealCount()>0){
                    holder.setText(R.id.tv_label_num, String.format(BaseLibConfig
                            .getString(R.string.tb_group_count), newProductBean.getDealCount()));
                    holder.setVisible(R.id.tv_label_num,true);
                    holder.setTextColor(R.id.tv_label_num,mContext.getResources().getColor(R
                            .color.sys_orange));

                    holder.setText(R.id.tv_label,BaseLibConfig.getString(R.string
                            .tb_new_product_hint_1));
                    holder.setTextColor(R.id.tv_label,mContext.getResources().getColor(R.color
                            .sys_grey_2));
                }
                else{
                    holder.setVisible(R.id.tv_label_num,false);

                    holder.setText(R.id.tv_label,BaseLibConfig.getString(R.string
                            .tb_new_product_hint_2));

                    holder.setTextColor(R.id.tv_label,mContext.getResources().getColor(R.color
                            .sys_orange));
                }



                //设置图片
                AbImageDisplay.display((ImageView) holder.getView(R.id.icon), 600,400,
                        (AbScreenUtil.getScreenWidth()-AbScreenUtil.dip2px(30f))/2,newProductBean.getProductPicUrl());

            }
        });
    }

    /**
     * Maps a product type to a label string: 8 and 9 have their own strings, and every other
     * value, 6 and 7 included, gives tb_recommended.
     */
    private String getRemarkByProductType(int productType){
        // The default covers every type not listed in the switch.
        String remark=BaseLibConfig.getString(R.string.tb_recommended);
        switch (productType){

            // Types 6 and 7 give the same string as the default.
            case 6:
            case 7:
                remark=BaseLibConfig.getString(R.string.tb_recommended);
                break;
            case 8:
                remark=BaseLibConfig.getString(R.string.tb_provided);
                break;
            case 9:
                remark=BaseLibConfig.getString(R.string.tb_decorated);
                break;
        }
        return remark;
    }

    public void setSpan(RecyclerView recyclerView){
        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans all columns, and each other cell takes one, which matches the
                // header delegate for position 0.
                return position == 0 ? manager.getSpanCount() : 1;
            }
        });
    }
}

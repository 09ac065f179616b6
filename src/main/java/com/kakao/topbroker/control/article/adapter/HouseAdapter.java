/*
 * RecyclerView adapter over NewsRelationBuildingParamsBean rows. Each row shows a type name looked
 * up through MicroStoreHouseType.getWithValue and the bean's name. Tapping the delete icon removes
 * that bean from this adapter's own data.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.NewsRelationBuildingParamsBean;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 编辑资讯时关联的微店房源：每行显示类型和名称，点删除从列表移除
 */
public class HouseAdapter extends CommonRecyclerviewAdapter<NewsRelationBuildingParamsBean> {

    public HouseAdapter(Context context) {
        super(context, R.layout.item_article_relation_house);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final NewsRelationBuildingParamsBean bean, int position) {
        // The type code is turned into a display name by looking it up in MicroStoreHouseType.
        holder.setText(R.id.tv_type, MicroStoreHouseType.getWithValue(bean.getType()).getName());
        holder.setText(R.id.tv_name, bean.getName());
        holder.setOnClickListener(R.id.img_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured bean is removed, not the bound position. A row bound before earlier
                // rows were deleted still removes its own item.
                remove(bean);
            }
        });
    }
}

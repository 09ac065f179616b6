/*
 * Lists ten fixed ways to raise the credit score, each with an icon and a label, and marks
 * finished ones with a check image. The constructor builds the list once and hands it to
 * replaceAll. convert then binds each row from the AddScoreItem's icon, label and complete flag.
 */
package com.kakao.topbroker.control.credit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.AddScoreItem;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class CreditAddScoreAdapter extends CommonRecyclerviewAdapter<AddScoreItem> {

    /**
     * Backing list filled once in the constructor; it is the same list passed to replaceAll.
     */
    private List<AddScoreItem> data = new ArrayList<>();

    public CreditAddScoreAdapter(Context context) {
        super(context, R.layout.credit_add_score_item);
        // initData runs after super so mContext is available for getString. replaceAll must follow
        // it, or the adapter starts empty.
        initData();
        replaceAll(data);
    }

    private void initData(){
        // Items carry ids 1 to 10 in display order, and every item starts with the complete flag
        // false, so no check image shows until a flag changes.
        data.add(new AddScoreItem(1,R.drawable.add_score_1,mContext.getString(R.string.add_score_item_1),false));
        data.add(new AddScoreItem(2,R.drawable.add_score_2,mContext.getString(R.string.add_score_item_2),false));
        data.add(new AddScoreItem(3,R.drawable.add_score_3,mContext.getString(R.string.add_score_item_3),false));
        data.add(new AddScoreItem(4,R.drawable.add_score_4,mContext.getString(R.string.house_add_title),false));
        data.add(new AddScoreItem(5,R.drawable.add_score_5,mContext.getString(R.string.recommend_customer_title),false));
        data.add(new AddScoreItem(6,R.drawable.add_score_6,mContext.getString(R.string.add_score_item_6),false));
        data.add(new AddScoreItem(7,R.drawable.add_score_7,mContext.getString(R.string.tb_follow_customer),false));
        data.add(new AddScoreItem(8,R.drawable.add_score_8,mContext.getString(R.string.add_score_item_8),false));
        data.add(new AddScoreItem(9,R.drawable.add_score_9,mContext.getString(R.string.add_score_item_9),false));
        data.add(new AddScoreItem(10,R.drawable.add_score_10,mContext.getString(R.string.add_score_item_10),false));
    }

    @Override
    protected void convert(ViewRecycleHolder holder, AddScoreItem item, int position) {
        ImageView img_des = holder.getView(R.id.img_des);
        ImageView img_complete = holder.getView(R.id.img_complete);
        TextView tv_des = holder.getView(R.id.tv_des);

        img_des.setImageResource(item.desImageId);
        // Both branches set visibility because recycled rows keep the previous row's state.
        // Without the else, a row reused from a completed item would still show the check.
        if(item.isComplete){
            img_complete.setVisibility(View.VISIBLE);
        }else {
            img_complete.setVisibility(View.GONE);
        }
        tv_des.setText(item.desText);

    }
}

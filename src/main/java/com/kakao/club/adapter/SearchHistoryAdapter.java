/*
 * Lists past search strings, one per row, and reuses rows through a ViewHolder kept in the view
 * tag. The last row is styled apart from the others: it has no delete icon, no divider and a
 * different text colour. Taps on the delete icon and on the row body both go to onClickCallBack
 * with the position and the clicked view's id, so the caller tells them apart by id.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.vo.SearchDean;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;

/**
 * 类名：搜索历史Adapter
 */

public class SearchHistoryAdapter extends AbstractAdapter<SearchDean> {

    private Context context;


    public SearchHistoryAdapter(Context context, Handler handler) {
        super(context, handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected View getExView(final int position, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder = null;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_index_body_search_broker,null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        SearchDean data = getItem(position);
        viewHolder.tvTitle.setText(data.getSearchStr());
        //最后一行
        if (position == getCount() - 1) {
            viewHolder.img_delete.setVisibility(View.GONE);
            viewHolder.bottomDivider.setVisibility(View.GONE);
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.cl_0091e8));
        } else {
            viewHolder.img_delete.setVisibility(View.VISIBLE);
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.cl_333333));
        }
        //点击事件
        viewHolder.img_delete.setOnClickListener(new LvButtonListener(position));
        viewHolder.rvMain.setOnClickListener(new LvButtonListener(position));

        return view;
    }

    /**
     * Caches the four views once for each inflated row; bottomDivider is read as a plain View.
     */
    private static class ViewHolder {
        ImageView img_delete;
        TextView tvTitle;
        RelativeLayout rvMain;
        View bottomDivider;

        public ViewHolder(View view) {
            this.img_delete = (ImageView) view.findViewById(R.id.img_delete);
            this.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
            this.rvMain = (RelativeLayout)view.findViewById(R.id.rvMain);
            this.bottomDivider = view.findViewById(R.id.bottom_divider);
        }
    }

    class LvButtonListener implements View.OnClickListener{

        private int position;

        LvButtonListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Both cases forward the same way; the id passed on is what tells the host whether a
            // delete or a selection happened.
            switch (v.getId()) {
                case R.id.img_delete:
                    if(onClickCallBack != null){
                        onClickCallBack.onClickCallBack(position,v.getId());
                    }
                    break;
                case R.id.rvMain:
                    if(onClickCallBack != null){
                        onClickCallBack.onClickCallBack(position,v.getId());
                    }
                    break;
            }
        }
    }
}

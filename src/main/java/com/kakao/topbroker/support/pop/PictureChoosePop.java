/*
 * Shows a popup grid of image URLs, four per row, from which the user picks at most one picture
 * and confirms it. refreshData shows the window and loads the list into the inner adapter, which
 * keeps the single chosen URL in its select field. Tapping a cell's status icon toggles that
 * field, while tapping the cell itself opens a full-size preview. The complete button reads the
 * adapter's selection and, if one is set, dismisses the window and hands the URL to the CallBack
 * given to the constructor. getConView must have built myAdapter before refreshData is called.
 */
package com.kakao.topbroker.support.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

/*************************************************************
 * 图片选择的pop
 */

public class PictureChoosePop extends BasePopWindow {

    private TextView mTvClose;
    private TextView mTvTitle;
    private RecyclerView mRecycleView;
    private TextView mTvComplete;
    private View rootView;
    private Context context;
    private CallBack callBack;

    //列数
    private static final int COUNT = 4;
    private MyAdapter myAdapter;

    /**
     * Grid adapter that sizes each cell as a square and draws a selected or unselected mark; the
     * chosen item is kept here, not in the popup.
     */
    private class MyAdapter extends CommonRecyclerviewAdapter<String> {

        private int width;

        public MyAdapter(Context context, int count) {
            super(context, R.layout.pic_choose_pop_item);
            // Cell side is the screen width minus a 4dp margin, split evenly: with a 1080px screen
            // and 12px for 4dp, (1080 - 12) / 4 = 267px.
            width = (AbScreenUtil.getScreenWidth()-AbScreenUtil.dip2px(4))/count;
        }

        /**
         * URL of the chosen picture; null or empty means nothing is chosen, and comparison is by
         * equals, so duplicate URLs in the list show as selected together.
         */
        private String select;

        public String getSelect() {
            return select;
        }

        public void setSelect(String select) {
            this.select = select;
        }

        @Override
        protected void convert(ViewRecycleHolder holder, final String item, int position) {

            RelativeLayout mRlContent = holder.getView(R.id.rl_content);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRlContent.getLayoutParams();

            // Width and height are both set to the same value so every cell is square, whatever
            // the item layout declares.
            layoutParams.width = layoutParams.height = width;
            mRlContent.setLayoutParams(layoutParams);

            AbImageDisplay.displayImage(item, (ImageView) holder.getView(R.id.img_pic));
            if (select != null && select.equals(item)) {
                holder.setImageResource(R.id.img_status, R.drawable.select);
            } else {
                holder.setImageResource(R.id.img_status, R.drawable.unselect);
            }

            holder.setOnClickListener(R.id.img_status, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping the mark of the chosen item clears the choice to an empty string;
                    // tapping any other item replaces it, so at most one stays chosen.
                    if (select != null && select.equals(item)) {
                        select = "";
                    } else {
                        select = item;
                    }
                    // The whole list is redrawn because the previously chosen cell must also lose
                    // its mark.
                    myAdapter.notifyDataSetChanged();
                }
            });

        }
    }


    public PictureChoosePop(Context context, PictureChoosePop.CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected View getConView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pic_choose_pop, null);

        mTvClose = (TextView) rootView.findViewById(R.id.tv_close);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvComplete = (TextView) rootView.findViewById(R.id.tv_complete);
        mRecycleView = (RecyclerView) rootView.findViewById(R.id.recycle_view);

        myAdapter = new MyAdapter(context, COUNT);

        new RecyclerBuild(mRecycleView)
                .setGridLayout(COUNT)
                .bindAdapter(myAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // The preview gets a one-item list holding only the tapped URL, opened at
                        // index 0.
                        ArrayList<String> data = new ArrayList<String>();
                        data.add(myAdapter.getItem(position));
                        ActivityBigPic.launch(context, data, 0);
                    }
                });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        mTvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // isEmpty covers both the initial null and the empty string left by deselecting.
                if (TextUtils.isEmpty(myAdapter.getSelect())) {
                    AbToast.show("请选择一张图片");
                } else {
                    // Dismiss runs before the callback, so the callback sees the window already
                    // closed.
                    dismiss();
                    if (callBack != null) {
                        callBack.success(myAdapter.getSelect());
                    }
                }
            }
        });


        return rootView;
    }

    public void refreshData(List<String> bigPic, final Activity activity) {
        // A null list is ignored and the popup is not shown; the current selection is kept across
        // refreshes.
        if (bigPic != null) {
            showPop(activity);
            myAdapter.replaceAll(bigPic);
        }
    }


    /**
     * Receives the chosen picture URL; called only with a non-empty value.
     */
    public interface CallBack {
        void success(String select);
    }
}

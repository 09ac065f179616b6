/*
 * Pop-up for picking a commission split from nine options numbered 1 to 9. The default is 5.
 * Tapping an option highlights it through setSelect. Confirming passes the chosen number and its
 * complement to 10 to the listener, then closes.
 */
package com.kakao.topbroker.support.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.pop.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金比例选择pop
 */

public class CommissionPop extends BasePopWindow implements View.OnClickListener {
    private View rootView;
    private TextView mTvTitle;
    private TextView mTvClose;
    private TextView mTv5;
    private LinearLayout mLlContent;
    private TextView mTv6;
    private TextView mTv7;
    private TextView mTv8;
    private TextView mTv9;
    private TextView mTv4;
    private TextView mTv3;
    private TextView mTv2;
    private TextView mTv1;
    private TextView mTvCommit;

    private ClickListener clickListener;
    private List<TextView> textViews;

    /**
     * Currently selected option, 1-based, and the broker share reported on confirm.
     */
    private int house =5;

    public CommissionPop(Context context, int width, int height,ClickListener clickListener) {
        super(context, width, height);
        this.clickListener = clickListener;
    }

    public CommissionPop(Context context,ClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected View getConView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.common_commission_pop, null);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvClose = (TextView) rootView.findViewById(R.id.tv_close);
        mTv5 = (TextView) rootView.findViewById(R.id.tv_5);
        mLlContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
        mTv6 = (TextView) rootView.findViewById(R.id.tv_6);
        mTv7 = (TextView) rootView.findViewById(R.id.tv_7);
        mTv8 = (TextView) rootView.findViewById(R.id.tv_8);
        mTv9 = (TextView) rootView.findViewById(R.id.tv_9);
        mTv4 = (TextView) rootView.findViewById(R.id.tv_4);
        mTv3 = (TextView) rootView.findViewById(R.id.tv_3);
        mTv2 = (TextView) rootView.findViewById(R.id.tv_2);
        mTv1 = (TextView) rootView.findViewById(R.id.tv_1);
        mTvCommit = (TextView) rootView.findViewById(R.id.tv_commit);
        // List order fixes the mapping from index to option: index 0 is tv_1, through index 8 for
        // tv_9.
        textViews = new ArrayList<>();
        textViews.clear();
        textViews.add(mTv1);
        textViews.add(mTv2);
        textViews.add(mTv3);
        textViews.add(mTv4);
        textViews.add(mTv5);
        textViews.add(mTv6);
        textViews.add(mTv7);
        textViews.add(mTv8);
        textViews.add(mTv9);
        for(TextView textView : textViews){
            textView.setOnClickListener(this);
        }
        mTvClose.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // Highlights the default option as soon as the view is built.
        setSelect(house);
        return rootView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (mTvClose == v) {
            dismiss();
        }else if (mTvCommit == v) {
            if(clickListener !=null){
                // The second value is 10 minus the choice, e.g. option 3 reports (3, 7).
                clickListener.click(house,10-house);
            }
            dismiss();
        }else if(v instanceof TextView && textViews.contains(v)){
            // The 0-based list index becomes the 1-based option, so the third view selects 3.
            int pos = textViews.indexOf(v);
            if(pos >=0)
                setSelect(pos+1);
        }
    }
    /**
     * Clears every highlight and then marks option pos. Before the view is built, the method does
     * nothing.
     */
    public void setSelect(int pos){
        if(textViews == null)
            return;
        for( TextView textView : textViews){
            textView.setTextColor(BaseLibConfig.getContext( ).getResources().getColor(R.color.sys_grey));
            textView.setBackgroundResource(R.drawable.bg_tag_normal);
        }
        // Out-of-range values leave all options unhighlighted and keep the previous house value.
        if(pos <1 || pos > textViews.size())
            return;
        house = pos;
        textViews.get(pos-1).setTextColor(BaseLibConfig.getContext( ).getResources().getColor(R.color.sys_orange));
        textViews.get(pos-1).setBackgroundResource(R.drawable.bg_tag_selected);
    }

    public interface ClickListener {
        void click(int broker,int sellerPercentage);
    }

}

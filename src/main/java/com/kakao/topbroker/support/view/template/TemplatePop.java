/*
 * Shows a popup of selectable templates built from SystemConfig entries, each using the parameter
 * name as the title and the parameter value as the content. Tapping a row stores it as selectModel
 * and redraws the list, so only that row shows the selected icon and background. The commit button
 * then dismisses and hands the selected content to the listener, while close just dismisses. The
 * item-click handler, the adapter's convert and onClick all share that one selection.
 */
package com.kakao.topbroker.support.view.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.SystemConfig;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class TemplatePop extends BasePopWindow implements View.OnClickListener {

    private RecyclerView mRecycleView;
    private MyAdapter myAdapter;
    private TextView mTvTitle;
    private TextView mTvClose;
    private TextView mTvCommit;

    /**
     * Null until the first row tap. It is compared by reference in convert, so it must be the same
     * instance the adapter holds.
     */
    private TemplateModel selectModel;
    private OnClickListener onClickListener;

    private List<TemplateModel> introduceTemplates;

    public interface OnClickListener {
        void onClick(String data);
    }

    /**
     * A null list leaves introduceTemplates null and builds no models. Otherwise each SystemConfig
     * yields one model, in list order.
     */
    public TemplatePop(Context context, OnClickListener onClickListener, List<SystemConfig> list) {
        super(context);
        this.onClickListener = onClickListener;
        if (list != null) {
            introduceTemplates = new ArrayList<>();
            for (SystemConfig config : list) {
                TemplateModel model = new TemplateModel();
                model.setTitle(config.getParamName());
                model.setContent(config.getParamValue());
                introduceTemplates.add(model);
            }
            // myAdapter is only created in getConView, so the models reach it here only when that
            // method has already run.
            if (myAdapter != null) {
                myAdapter.replaceAll(introduceTemplates);
            }
        }
    }

    @Override
    protected View getConView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.template_pop, null);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mTvClose = (TextView) contentView.findViewById(R.id.tv_close);
        mRecycleView = (RecyclerView) contentView.findViewById(R.id.recycle_view);
        mTvCommit = (TextView) contentView.findViewById(R.id.tv_commit);


        myAdapter = new MyAdapter(context);
        RecyclerBuild build = new RecyclerBuild(mRecycleView);
        build.setLinerLayout(true)
                .bindAdapter(myAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                        // notifyDataSetChanged redraws every row, not just the tapped one, because
                        // the previously selected row also has to switch back to the normal look.
                        selectModel = myAdapter.getItem(position);
                        myAdapter.notifyDataSetChanged();
                    }
                });
        mTvCommit.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        return contentView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == mTvClose) {
            dismiss();
        } else if (v == mTvCommit) {
            // Committing with nothing selected, or without a listener, just closes the popup. The
            // listener is called after dismiss has been requested.
            dismiss();
            if (onClickListener != null && selectModel != null) {
                onClickListener.onClick(selectModel.getContent());
            }
        }
    }

    private class MyAdapter extends CommonRecyclerviewAdapter<TemplateModel> {


        public MyAdapter(Context mContext) {
            super(mContext, R.layout.template_item);
        }

        @Override
        protected void convert(ViewRecycleHolder holder, TemplateModel model, int position) {
            holder.setText(R.id.tv_title, model.getTitle());
            holder.setText(R.id.tv_content, model.getContent());
            // Identity check against selectModel: only the tapped row gets the selected icon and
            // background, and every other bound row is reset explicitly, which matters because
            // recycled holders keep the drawables of the row they showed before.
            if (model == selectModel) {
                holder.setImageResource(R.id.img_select, R.drawable.btn_selected);
                holder.setBackgroundRes(R.id.rl_parent, R.drawable.bg_template_select);
            } else {
                holder.setImageResource(R.id.img_select, R.drawable.btn_select_cancel);
                holder.setBackgroundRes(R.id.rl_parent, R.drawable.bg_template_normal);
            }
        }
    }

}

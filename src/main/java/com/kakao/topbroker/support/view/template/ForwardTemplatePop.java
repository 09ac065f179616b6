/*
 * Shows a popup that lists text templates, each with a copy button. The constructor turns the
 * given strings into numbered TemplateModel entries, and getConView builds the list and wires the
 * clicks. The listener receives either the copied template text or an empty string when the close
 * button is used. Copying also passes the text to AbSUtil.copy with the label "SHARE" and then
 * dismisses the popup. A tap on the outer layout dismisses without calling back.
 */
package com.kakao.topbroker.support.view.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbNumberUtils;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class ForwardTemplatePop extends BasePopWindow implements View.OnClickListener {
    private RelativeLayout mRlContent;
    private RecyclerView mRecycleView;
    private MyAdapter myAdapter;
    private LinearLayout mLlParent;
    private TextView mTvClose;

    /**
     * Receives the chosen text. It may be null, in which case the close button only dismisses and
     * the copy buttons do nothing.
     */
    private OnClickListener onClickListener;
    private List<TemplateModel> introduceTemplates;

    public interface OnClickListener {
        void onClick(String data);
    }

    /**
     * A null list leaves introduceTemplates null. Otherwise each string becomes one model titled
     * by its 1-based position, so index 0 gets the title built from numberToCH(1).
     */
    public ForwardTemplatePop(Context context, List<String> list, OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        if (list != null) {
            introduceTemplates = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TemplateModel model = new TemplateModel();
                model.setTitle("模版" + AbNumberUtils.numberToCH(i + 1));
                model.setContent(list.get(i));
                introduceTemplates.add(model);
            }
            // myAdapter is assigned in getConView, so this hand-off only happens when that method
            // has already run by the time the constructor reaches this point.
            if (myAdapter != null) {
                myAdapter.replaceAll(introduceTemplates);
            }
        }
    }

    @Override
    protected View getConView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.template_pop_forward, null);
        mTvClose = (TextView) contentView.findViewById(R.id.tv_close);
        mLlParent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
        mRlContent = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        mRecycleView = (RecyclerView) contentView.findViewById(R.id.recycle_view);
        myAdapter = new MyAdapter(context);


        RecyclerBuild build = new RecyclerBuild(mRecycleView);
        build.setLinerLayout(true)
                .bindAdapter(myAdapter, true);
        // The content box also gets this listener, which makes it clickable. Taps inside it match
        // neither branch of onClick, so they leave the popup open instead of reaching the outer
        // layout, whose taps dismiss.
        mTvClose.setOnClickListener(this);
        mLlParent.setOnClickListener(this);
        mRlContent.setOnClickListener(this);
        return contentView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Close reports an empty string before dismissing, so callers can tell a cancel apart from
        // a copied template.
        if (v == mTvClose) {
            if (onClickListener != null) {
                onClickListener.onClick("");
            }
            dismiss();
        } else if (v == mLlParent) {
            dismiss();
        }
    }

    private class MyAdapter extends CommonRecyclerviewAdapter<TemplateModel> {


        public MyAdapter(Context mContext) {
            super(mContext, R.layout.template_item_forward);
        }

        @Override
        protected void convert(ViewRecycleHolder holder, final TemplateModel model, int position) {
            holder.setText(R.id.tv_title, model.getTitle());
            holder.setText(R.id.tv_content, model.getContent());
            // Copying, forwarding and dismissing all sit behind the listener null check, so
            // without a listener this button has no effect.
            holder.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onClickListener != null) {
                        onClickListener.onClick(model.getContent());
                        AbSUtil.copy("SHARE", model.getContent());
                        dismiss();
                    }
                }
            });
        }
    }

}

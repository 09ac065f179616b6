/*
 * Shows CommonModel entries as multi-select tags in a FlowTagLayout and passes the picked models
 * to a callback on confirm. The constructors store the models, plus an optional title or
 * preselection, and then call init. init needs contentView, which getConView inflates. It binds
 * the views, turns preselected ids into list indices, and gives those to HouseTagAdapter. onClick
 * maps the adapter's chosen indices back to models.
 */
package com.common.support.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.house.adapter.HouseTagAdapter;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.flowlayout.OnTagSelectListener;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.component.pickview.view.PickerItem;
import com.dorvono.rxlibui.component.pickview.view.PickerView;
import com.dorvono.rxlibui.component.pop.BasePopWindow;

import java.util.LinkedList;
import java.util.List;

public class TagPickPopWin extends BasePopWindow implements View.OnClickListener, PickerView.OnPickedListener {

    private Button cancelBtn;
    private Button confirmBtn;
    private View pickerContainerV;
    private Context mContext;

    private View contentView;
    private TextView tv_title;
    private TextView tv_choose_num;
    /**
     * The order of this list is the index space shared by the adapter's choose list and onClick.
     */
    private List<CommonModel> commonModels = null;
    private String origin;
    private String id;
    private String title;

    private OnPickCompletedListener mListener;
    private FlowTagLayout mFlowTagLayout;
    private HouseTagAdapter mTagAdapter;

    /**
     * Preselected models are matched to commonModels by id; the third constructor replaces this
     * list.
     */
    private List<CommonModel> selects = new LinkedList<>();

    public interface OnPickCompletedListener {
        void onPickCompleted(List<CommonModel> pickedModels);
    }

    public TagPickPopWin(Context context, List<CommonModel> models, OnPickCompletedListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        this.commonModels = models;
        this.origin = "";
        this.id = "";
        init();
    }

    public TagPickPopWin(Context context, List<CommonModel> models, OnPickCompletedListener listener, String title) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        this.commonModels = models;
        this.title = title;
        this.origin = "";
        this.id = "";
        init();
    }

    public TagPickPopWin(Context context, List<CommonModel> selectModels, List<CommonModel> models, OnPickCompletedListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        this.commonModels = models;
        this.selects = selectModels;
        // If the check fails, an error toast is shown and init is skipped, so no views are looked
        // up or bound.
        if (!AbPreconditions.checkNotEmptyList(models)) {
            AbToast.show(R.string.sys_init_data_error);
        } else {
            init();
        }
    }

    @Override
    protected View getConView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_tag_picker, null);
        return contentView;
    }

    @SuppressLint("InflateParams")
    private void init() {
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_choose_num = (TextView) contentView.findViewById(R.id.tv_choose_num);
        mFlowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.mFlowTagLayout);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        // With null models, the views are found but no listeners or adapter are set before
        // returning.
        if (commonModels == null) {
            AbToast.show("pop的model不能为空");
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // A tap on the content view itself is treated like cancel in onClick.
        contentView.setOnClickListener(this);
        List<Integer> chooses = new LinkedList<>();
        // Each selected model adds the index of every entry with an equal id. Example: selected id
        // "3" and model ids "1", "3" give chooses [1].
        if (AbPreconditions.checkNotEmptyList(selects)) {
            for (CommonModel model : selects) {
                for (CommonModel model1 : commonModels) {
                    if (TextUtils.equals(model1.getId(), model.getId())) {
                        chooses.add(commonModels.indexOf(model1));
                    }
                }
            }
        }
        mTagAdapter = new HouseTagAdapter(mContext, R.layout.tag_building_item);
        mFlowTagLayout.setTagCheckedMode(2);
        mFlowTagLayout.setAdapter(mTagAdapter);
        mFlowTagLayout.setMaxSelect(10);
        // Copies the layout's selection into the adapter, so the adapter's choose list is the
        // state read on confirm.
        mFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                mTagAdapter.setChooseList(selectedList);
            }
        });
        if (chooses.size() > 0) {
            mTagAdapter.setChooseList(chooses);
        }
        mTagAdapter.replaceAll(commonModels);
    }


    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        if (v == contentView || v == cancelBtn) {
            dismiss();
        } else if (v == confirmBtn) {
            if (mListener != null) {
                List<CommonModel> models = new LinkedList<>();
                // Indices are mapped back to commonModels by position. With nothing chosen, the
                // listener still gets an empty list; with no listener, the popup just closes.
                if (AbPreconditions.checkNotEmptyList(mTagAdapter.getChooseList()))
                    for (Integer i : mTagAdapter.getChooseList()) {
                        models.add(commonModels.get(i));
                    }
                mListener.onPickCompleted(models);
            }
            dismiss();
        }
    }

    @Override
    public void onPicked(int position, PickerItem item) {

    }
}

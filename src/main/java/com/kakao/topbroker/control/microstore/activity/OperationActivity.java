/*
 * Shows a list of operation labels passed in by the launcher as a five-column grid, and sends a
 * tapped label to LandingPageUtils with its jump URL, type, name and login flag. The list travels
 * as a Serializable intent extra under "LabelDetailVO" and is loaded into the adapter in initData.
 */
package com.kakao.topbroker.control.microstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.control.microstore.adapter.OperationAdapter;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.io.Serializable;
import java.util.List;

/**
 * 运营位活动页
 */

public class OperationActivity extends CBaseActivity {

    private RecyclerView mRecycleViewLabel;
    private OperationAdapter operationAdapter;

    public static void launch(Activity activity, List<LabelBean> labelBeanList) {
        Intent intent = new Intent(activity, OperationActivity.class);
        // The list must be Serializable, such as an ArrayList, or this cast throws
        // ClassCastException.
        intent.putExtra("LabelDetailVO", (Serializable) labelBeanList);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_micro_store_operation);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setLineVisibility(View.GONE).setStatusBarTrans(true)
                .setTitle("微店");
    }

    @Override
    protected void initView() {
        mRecycleViewLabel = (RecyclerView) findViewById(R.id.recycle_view_label);
    }

    @Override
    protected void initData() {
        operationAdapter = new OperationAdapter(this, false);
        // Cell width is the screen width minus 20 dp, split across five columns. For example, a
        // 1080 px screen where 20 dp is 60 px gives (1080 - 60) / 5 = 204 px.
        operationAdapter.setWidth((AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(20)) / 5);
        new RecyclerBuild(mRecycleViewLabel)
                .setGridLayout(5)
                .bindAdapter(operationAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // The tapped label is read by position from the adapter's data, and every
                        // forwarding detail comes from that bean.
                        LabelBean labelDetailVO = operationAdapter.getDatas().get(position);
                        LandingPageUtils.labelForward(OperationActivity.this, labelDetailVO.getJumpUrl(),
                                labelDetailVO.getLabelType(), labelDetailVO.getLabelName(), labelDetailVO.isNeedLogin());
                    }
                });
        if (getIntent() != null) {
            // The grid is filled only after the adapter is bound, using the list passed to launch.
            List<LabelBean> labelBeanList = (List<LabelBean>) getIntent().getSerializableExtra("LabelDetailVO");
            operationAdapter.replaceAll(labelBeanList);
        }
    }

    @Override
    protected void setListener() {

    }
}

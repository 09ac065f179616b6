/*
 * Lists the customer tags and lets the user open one for editing, add a new one, or delete one
 * after confirmation. getLabelList fills the adapter from getCustomerLabelList at start. It runs
 * again whenever a notification with what 2005 reaches onReceive; EditOrAddTagActivity sends that
 * notification through the static refresh after a save. Deletion calls customerLabelDelete and
 * removes the row locally only when the server returns true. Both requests are bound to the
 * activity's destroy lifecycle through bindToLifecycleDestroy.
 */
package com.kakao.topbroker.control.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerCustomerLabel;
import com.kakao.topbroker.control.customer.CustomerUtils;
import com.kakao.topbroker.control.customer.adapter.TagMangerAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

public class TagManagerActivity extends CBaseActivity {

    private RelativeLayout mRlAdd;
    private ImageView mImgAdd;
    private RecyclerView mRecycleView;
    private TagMangerAdapter tagMangerAdapter;

    /**
     * Takes no extras, because the list is fetched from the server in initData.
     */
    public static void launch(Activity activity){
        Intent intent =new Intent(activity,TagManagerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tag_manager);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setTitle("标签");
    }

    @Override
    protected void initView() {
        mRlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        mImgAdd = (ImageView) findViewById(R.id.img_add);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
    }

    @Override
    protected void initData() {
        // The adapter is created and bound before getLabelList runs, so the first result has
        // somewhere to go.
        tagMangerAdapter=new TagMangerAdapter(this);
        new RecyclerBuild(mRecycleView)
                .setLinerLayout(true)
                .bindAdapter(tagMangerAdapter,true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                        // Tapping a row opens the editor with that label; this list learns of the
                        // save through the 2005 broadcast, not through an activity result.
                        EditOrAddTagActivity.launch(TagManagerActivity.this, tagMangerAdapter.getItem(position));
                    }
                })
                .setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                        // A long press leads to the delete confirmation for that label.
                        showDeleteDialog(tagMangerAdapter.getItem(position));
                    }
                });

        getLabelList();
    }

    @Override
    protected void setListener() {
        mRlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Starts the editor without a label, which puts it in add mode.
                EditOrAddTagActivity.launch(TagManagerActivity.this);
            }
        });
    }

    /**
     * Deletion starts only from the positive button; the dialog closes right after the request is
     * sent, without waiting for the reply.
     */
    private void showDeleteDialog(BrokerCustomerLabel brokerCustomerLabel){
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.sys_tips)
                .setMessage("确认删除该标签吗？")
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.sys_confirm, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        deleteLabel(brokerCustomerLabel);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    // Broadcasts event 2005 so the tag list reloads
    public static  void refresh(){
        // Both what and cmd carry 2005, but onReceive here checks only what.
        BaseResponse response = new BaseResponse();
        response.setWhat(2005);
        response.setCmd(2005);
        TViewWatcher.newInstance().notifyAll(response);
    }

    /**
     * The row is removed only when the server answers true; a false or null reply leaves the list
     * as it is. After a removal, the same customer refresh event used after a tag save is fired.
     */
    public void deleteLabel(final BrokerCustomerLabel brokerCustomerLabel){
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).customerLabelDelete(
                brokerCustomerLabel.getLabelId())
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        if(result.getData()!=null&&result.getData()){
                            tagMangerAdapter.remove(brokerCustomerLabel);
                            CustomerUtils.getInstance().refreshCustomerEvent();
                        }
                    }
                });
    }

    /**
     * Replaces the whole adapter content with the server's list; a null data payload keeps the
     * current rows.
     */
    public void getLabelList(){
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getCustomerLabelList()
                .compose(Transform.<List<BrokerCustomerLabel>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<BrokerCustomerLabel>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<BrokerCustomerLabel>>() {
                    @Override
                    public void onNext(KKHttpResult<List<BrokerCustomerLabel>> result) {
                        if(result.getData()!=null){
                            tagMangerAdapter.replaceAll(result.getData());
                        }

                    }
                });
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        // Reloads from the server on each 2005 notification, such as the one refresh sends.
        if(baseResponse.getWhat()==2005){
            getLabelList();
        }
    }
}

/*
 * Screen for creating a customer tag, or for editing one when a label is passed in the launching
 * intent. initData fills the name field and the member list from that label. The name field's text
 * decides whether the header's complete button is enabled. Members are added through
 * CustomerSelectActivity results and removed after a long-press confirmation dialog. Pressing
 * complete gathers the member customer ids into a BrokerLabelPost and sends it to
 * customerLabelEdit. On a non-null reply it calls TagManagerActivity.refresh, fires the customer
 * refresh event and finishes.
 */
package com.kakao.topbroker.control.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.view.FormView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.kakao.topbroker.bean.version6.BrokerCustomerLabel;
import com.kakao.topbroker.bean.version6.BrokerLabelPost;
import com.kakao.topbroker.control.customer.CustomerUtils;
import com.kakao.topbroker.control.customer.adapter.TagMangerMembersAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.component.wordfilter.StringLengthLimit;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

public class EditOrAddTagActivity extends CBaseActivity {

    /**
     * Request code that onActivityResult checks to recognise the customer picker's answer.
     */
    private static final int REQUEST_CUSTOMER = 1;
    private FormView mFormTagName;
    private TextView mTvAddMembersTitle;
    private RecyclerView mRecycleView;
    private ImageView mImgAdd;
    private TextView  mTvAddMembers;
    private TagMangerMembersAdapter tagMangerMembersAdapter;
    /**
     * Label being edited, read from the "Label" extra; it stays null when the screen was opened to
     * add a tag, and editOrAdd then sends a null label id.
     */
    private BrokerCustomerLabel brokerCustomerLabel;

    /**
     * Starts the screen without a label extra, so it opens empty in add mode.
     */
    public static void launch(Activity activity){
        Intent intent =new Intent(activity,EditOrAddTagActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen in edit mode; the label goes under the "Label" key that initData reads
     * back with getSerializableExtra.
     */
    public static void launch(Activity activity, BrokerCustomerLabel brokerCustomerLabel){
        Intent intent =new Intent(activity,EditOrAddTagActivity.class);
        intent.putExtra("Label",brokerCustomerLabel);
        activity.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edit_tag_manager);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setTitle("设置标签")
                .setRightText(R.string.sys_complete);
        // The right header text is the submit control; refreshRight later switches its alpha and
        // clickability.
        headerBar.getRightText().setBackgroundResource(R.drawable.bg_headbar_right_btn);
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));
        headerBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                editOrAdd();
            }
        });
    }

    @Override
    protected void initView() {
        mFormTagName = (FormView) findViewById(R.id.form_tag_name);
        mTvAddMembersTitle = (TextView) findViewById(R.id.tv_add_members_title);
        mTvAddMembers = (TextView) findViewById(R.id.tv_add_members);
        mImgAdd = (ImageView) findViewById(R.id.img_add);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);

        // Limits the tag name input through StringLengthLimit with a limit of 20.
        mFormTagName.getEdtContent().setFilters(new InputFilter[]{new StringLengthLimit(20)});

        tagMangerMembersAdapter=new TagMangerMembersAdapter(this);
        new RecyclerBuild(mRecycleView)
                .setLinerLayout(true)
                .bindAdapter(tagMangerMembersAdapter,true)
                .setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                        // Long-pressing a member asks before removing it; the removal only changes
                        // the adapter until complete sends the remaining ids.
                        showDeleteDialog(tagMangerMembersAdapter.getItem(position));
                    }
                });
    }

    @Override
    protected void initData() {
        if(getIntent()!=null) {
            brokerCustomerLabel = (BrokerCustomerLabel) getIntent().getSerializableExtra("Label");
        }
        if(brokerCustomerLabel!=null){
            mFormTagName.setContent(brokerCustomerLabel.getLabelName());
            // Loads the label's current members, so the picker and the submission both start from
            // them.
            tagMangerMembersAdapter.replaceAll(brokerCustomerLabel.getBrokerCustomerV6DTOList());
        }

        // Sets the first button state from the prefilled name; in add mode nothing is prefilled,
        // so the button starts disabled.
        refreshRight(!TextUtils.isEmpty(mFormTagName.getContent()));
    }


    @Override
    protected void setListener() {
        mImgAdd.setOnClickListener(this);
        mTvAddMembers.setOnClickListener(this);
        mFormTagName.getEdtContent().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The name is trimmed before checking, so a name of only spaces keeps the button
                // disabled.
                refreshRight(editable.toString().trim().length()>0);
            }
        });
    }

    /**
     * When disabled, the button is dimmed to 0.1 alpha and made unclickable; when enabled, it gets
     * full alpha and is clickable.
     */
    private void refreshRight(boolean enble){
        headerBar.getRightText().setAlpha(enble?1f:0.1f);
        headerBar.getRightText().setClickable(enble);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);

        switch (v.getId()){
            case R.id.img_add:
            case R.id.tv_add_members:
                // Passes the current member list to the picker; its answer comes back in
                // onActivityResult under REQUEST_CUSTOMER.
                CustomerSelectActivity.launch(this,tagMangerMembersAdapter.getDatas(),REQUEST_CUSTOMER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CUSTOMER && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("result_customer")) {
                    // The extra is cast unchecked to a list of BrokerCustomer; the picker has to
                    // store that type under "result_customer".
                    List<BrokerCustomer> brokerCustomers = (List<BrokerCustomer>) data.getSerializableExtra("result_customer");
                    // The picked list replaces the members as a whole, with no merge, so it has to
                    // hold the full selection.
                    tagMangerMembersAdapter.replaceAll(brokerCustomers);
                }
            }
        }

    }

    /**
     * Asks for confirmation before removing one customer from the member adapter; cancelling only
     * closes the dialog.
     */
    private void showDeleteDialog(BrokerCustomer brokerCustomer){
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.sys_tips)
                .setMessage("确认删除该客户吗？")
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
                        tagMangerMembersAdapter.remove(brokerCustomer);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Builds the request from the current screen: the label id from the passed-in label, or null
     * in add mode, the name as typed, and the member ids in list order.
     */
    private void editOrAdd(){
        List<Long> customerIds=new ArrayList<>();
        if(tagMangerMembersAdapter.getItemCount()>0){
            for (BrokerCustomer brokerCustomer: tagMangerMembersAdapter.getDatas()) {
                customerIds.add(brokerCustomer.getCustomerId());
            }
        }
        BrokerLabelPost brokerLabel = new BrokerLabelPost();
        brokerLabel.setLabelId(brokerCustomerLabel!=null?brokerCustomerLabel.getLabelId():null);
        brokerLabel.setLabelName(mFormTagName.getContent());
        // With no members, customerIds is left unset on the post rather than set to an empty list.
        if(customerIds.size()>0){
            brokerLabel.setCustomerIds(customerIds);
        }

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).customerLabelEdit(brokerLabel)
                .compose(Transform.<Boolean>applyCommonTransform())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // Success is judged only by a non-null data field; before finishing, it
                        // asks the tag list to reload through the 2005 broadcast.
                        if(result.getData()!=null){
                            TagManagerActivity.refresh();
                            CustomerUtils.getInstance().refreshCustomerEvent();
                            finish();
                        }
                    }

                    @Override
                    public void commonCall(Throwable t) {
                        // Errors go to NetSubscriber's default handling, and the screen stays
                        // open.
                        super.commonCall(t);
                    }
                });
    }
}

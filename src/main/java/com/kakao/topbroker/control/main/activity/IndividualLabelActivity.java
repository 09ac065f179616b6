/*
 * Lets the signed-in user pick two sets of labels and save them to their profile. Each label list
 * is fetched on its own through IndividualLabelUtils. When a list arrives, its form is filled with
 * every label name, and labels whose ids are already on the cached user are preselected. Taps in
 * either form recount the selections shown on the header's right text. Tapping that text uploads
 * the chosen ids; once the server accepts them, the ids are copied into the cached user and the
 * screen closes. Selections are read back as positions, so they are valid only against the list
 * each form was filled from.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UpdateBrokerUtils;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.CustomizeFormRecycleView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.control.main.utils.IndividualLabelUtils;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import java.util.ArrayList;
import java.util.List;

public class IndividualLabelActivity extends CBaseActivity{

    /**
     * Labels in the order they were handed to mFormProfession, so a selected position from that
     * form is an index into this list; null until its fetch returns.
     */
    private List<LabelDTO> labelProfession;
    /**
     * Same role as labelProfession, but for mFormDec.
     */
    private List<LabelDTO> labelDec;
    private CustomizeFormRecycleView mFormProfession;
    private CustomizeFormRecycleView mFormDec;

    /**
     * Shared by both forms, so a tap in either one refreshes the combined count on the header.
     */
    private CustomizeFormRecycleView.ItemClick itemClick = new CustomizeFormRecycleView.ItemClick() {
        @Override
        public void onClick() {
            refreshRightBtn();
        }
    };

    /**
     * Selection cap applied only to mFormProfession in initView; mFormDec gets no cap here.
     */
    private static final int MAX_NUM = 2;

    public static void launch(Activity context){
        Intent intent = new Intent(context, IndividualLabelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_individual_label);
    }

    @Override
    public void initHeaderBar() {
        // The right text doubles as the submit button, so upload runs from here; refreshRightBtn
        // later rewrites this text to show a count.
        headerBar = new HeaderBar(this).setRightTextClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                upload();
            }
        }).setRightText("完成").setTitle("我的标签").setLineVisibility(View.GONE).setStatusBarTrans(true);
        headerBar.getRightText().setBackgroundResource(R.drawable.bg_headbar_right_btn);
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));
    }

    @Override
    protected void initView() {
        mFormProfession = findViewById(R.id.form_profession);
        mFormDec = findViewById(R.id.form_dec);

        mFormProfession.setMaxNum(MAX_NUM);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData(){
        // The two requests are independent and may return in either order; each refresh method
        // fills only its own form and then recounts both.
        IndividualLabelUtils.getData(3, new IndividualLabelUtils.CallBack() {
            @Override
            public void success(List<LabelDTO> data) {
                labelProfession = data;
                refreshProfession();
            }
        });

        IndividualLabelUtils.getData(4, new IndividualLabelUtils.CallBack() {
            @Override
            public void success(List<LabelDTO> data) {
                labelDec = data;
                refreshDec();
            }
        });
    }

    private void upload(){
        // The first callback fills the outgoing update by mapping each selected position to the id
        // of the label at that position, e.g. positions [0, 2] over labels with ids 7, 8, 9 give
        // [7, 9]. Business tags come from the profession form and personalized tags from the other
        // form.
        UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo() {
            @Override
            public void update(UpdateBroker update) {

                List<Integer> select = mFormProfession.getSelect();
                List<Integer> tags = new ArrayList<>();
                for (Integer i : select){
                    LabelDTO labelDTO = labelProfession.get(i);
                    tags.add(labelDTO.getId());
                }

                update.setBizTags(tags);

                select = mFormDec.getSelect();
                tags = new ArrayList<>();
                for (Integer i : select){
                    LabelDTO labelDTO = labelDec.get(i);
                    tags.add(labelDTO.getId());
                }
                update.setPersonalizedTags(tags);
            }
        }, new ACallBack() {
            @Override
            public void onSuccess() {

                // After the server accepts the tags, the same ids are rebuilt and written onto the
                // cached user before it is refreshed, so local state matches without waiting for a
                // reload.
                BrokerDetailBean broker = AbUserCenter.getUser();

                List<Integer> select = mFormProfession.getSelect();
                List<Integer> tags = new ArrayList<>();
                for (Integer i : select){
                    LabelDTO labelDTO = labelProfession.get(i);
                    tags.add(labelDTO.getId());
                }

                broker.setBizTags(tags);

                select = mFormDec.getSelect();
                tags = new ArrayList<>();
                for (Integer i : select){
                    LabelDTO labelDTO = labelDec.get(i);
                    tags.add(labelDTO.getId());
                }
                broker.setPersonalizedTags(tags);

                AbUserCenter.refreshUser(false);
                AbUserCenter.getBrokerInfo();

                finish();
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void refreshProfession(){
        // Skipped when either the label list or the cached user is missing, leaving the form
        // untouched; the count is still refreshed below.
        if (labelProfession != null && AbUserCenter.getUser() != null){
            List<Integer> hasTag = AbUserCenter.getUser().getBizTags();
            List<String> names = new ArrayList<>();
            List<String> selects = new ArrayList<>();
            for (LabelDTO dto : labelProfession){
                names.add(dto.getName());
                // A label is preselected, by name, when its id appears in the user's business
                // tags; a null tag list means nothing is preselected.
                if (hasTag != null && IndividualLabelUtils.contains(hasTag, dto.getId())){
                    selects.add(dto.getName());
                }
            }
            mFormProfession.replace(names, selects);
            mFormProfession.setItemClick(itemClick);
            mFormProfession.setVisibility(View.VISIBLE);
        }

        refreshRightBtn();
    }

    private void refreshDec(){
        // Mirrors refreshProfession but matches against the user's personalized tags.
        if (labelDec != null && AbUserCenter.getUser() != null){
            List<Integer> hasTag = AbUserCenter.getUser().getPersonalizedTags();
            List<String> names = new ArrayList<>();
            List<String> selects = new ArrayList<>();
            for (LabelDTO dto : labelDec){
                names.add(dto.getName());
                if (hasTag != null && IndividualLabelUtils.contains(hasTag, dto.getId())){
                    selects.add(dto.getName());
                }
            }
            mFormDec.replace(names, selects);
            mFormDec.setItemClick(itemClick);
            mFormDec.setVisibility(View.VISIBLE);
        }

        refreshRightBtn();
    }

    /**
     * Sums selections across both forms, and a form with none adds nothing. For example, 2
     * profession labels and 1 other label give 3, shown as the base text followed by "(3)"; a
     * total of 0 restores the base text alone.
     */
    private void refreshRightBtn(){
        int num = 0;
        if (mFormProfession.getSelect().size() > 0){
            num = num + mFormProfession.getSelect().size();
        }

        if (mFormDec.getSelect().size() > 0){
            num = num + mFormDec.getSelect().size();
        }

        if (num > 0){
            headerBar.setRightText("完成(" + num + ")");
        }else {
            headerBar.setRightText("完成");
        }
    }

}

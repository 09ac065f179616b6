/*
 * Runs a two-step form for adding a sale or rent house. initData places the first-step fragment in
 * the container, and the confirm button checks the current step, then either swaps in the second
 * step or submits. The isFirst flag is the shared state that tells onClick, back and the button
 * labels which step is showing; back reverses the swap or asks before leaving. Submitting fills
 * one AddHouseBean from both fragments, compresses pictures first when the first fragment has any,
 * posts the bean as JSON, and on success opens the success screen with a summary of what was sent.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.club.util.PublicUtils;
import com.kakao.second.bean.AddHouseBean;
import com.kakao.second.bean.AddHouseSuccessBean;
import com.kakao.second.house.fragment.FragmentAddHouseFirst;
import com.kakao.second.house.fragment.FragmentAddHouseSecond;
import com.kakao.second.http.SecondApiManager;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 * 添加二手房
 */
@Deprecated
public class ActivityAddHouse extends CBaseActivity {
    private TextView tv_confirm;
    private TextView tv_step;
    private TextView tv_step_hint;
    /**
     * True while step one is visible; onClick and back both branch on it and flip it after each
     * swap.
     */
    private boolean isFirst = true;
    //第一个Fragment；第二个Fragment
    private static final String FIRST_TAG = "fragmentAddHouseFirst";
    /**
     * The tags are used only when each fragment is first added; afterwards the activity hides and
     * shows them through its own references.
     */
    private static final String SECOND_TAG = "fragmentAddHouseSecond";
    private FragmentAddHouseFirst fragmentAddHouseFirst;
    private FragmentAddHouseSecond fragmentAddHouseSecond;
    /**
     * Rebuilt on every submit and read again in the success callback to fill the summary.
     */
    private AddHouseBean houseBean;
    private static final String  PARAM_CUSTOMER_ID="param_customer_id";
    /**
     * Stays 0 unless a positive id arrives in the intent, and is copied onto the bean only when it
     * is positive.
     */
    private int customerId;
    private static final String  PARAM_HOUSE_TYPE="param_house_type";
    //-1 不确定  0 租房 1 卖房
    private int houseType=-1;
    private LinearLayout ll_confirm;

    /**
     * Read from the "returnDirect" extra; start uses the same literal key, so the two must change
     * together.
     */
    private  boolean returnDirect = false;

    /**
     * Opens the form for one house type with no customer and returnDirect false.
     */
    public static void start(Activity activity,int houseType) {
        Intent intent = new Intent(activity, ActivityAddHouse.class);
        intent.putExtra(PARAM_HOUSE_TYPE,houseType);
        KJActivityManager.create().goTo(activity,intent);
    }


    /**
     *  Type 1表示二手房 ，0表示租房
     * @param activity
     */

    public static void start(Activity activity,boolean returnDirect,int houseType) {
        // Sets returnDirect, so that a successful add also broadcasts the added-house event.
        Intent intent = new Intent(activity, ActivityAddHouse.class);
        intent.putExtra("returnDirect",returnDirect);
        intent.putExtra(PARAM_HOUSE_TYPE,houseType);
        KJActivityManager.create().goTo(activity,intent);
    }


    /**
     *  Type 1表示二手房 ，0表示租房
     * @param activity
     * @param customerId
     */
    public static void start(Activity activity,int customerId,int houseType) {
        // Attaches a customer id to the new house; initData ignores ids of 0 or below.
        Intent intent = new Intent(activity, ActivityAddHouse.class);
        intent.putExtra(PARAM_CUSTOMER_ID, customerId);
        intent.putExtra(PARAM_HOUSE_TYPE,houseType);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    public void initHeaderBar() {
        // The back arrow goes through back() just as the system back key does, so on step two it
        // returns to step one instead of closing.
        headerBar = new HeaderBar(this)
                .setNavigationBackButton(R.drawable.common_back_btn_blue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                })
                .setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_house);
    }

    @Override
    protected void initView() {
        tv_confirm = (TextView) findView(R.id.tv_confirm);
        tv_step = (TextView) findView(R.id.tv_step);
        tv_step_hint= (TextView) findView(R.id.tv_step_hint);
    }

    @Override
    protected void initData() {
        returnDirect = getIntent().getBooleanExtra("returnDirect",false);
        // A zero or negative id leaves customerId at 0.
        if (getIntent().hasExtra(PARAM_CUSTOMER_ID)){
            int customerId=getIntent().getIntExtra(PARAM_CUSTOMER_ID,0);
            if (customerId>0){
                this.customerId=customerId;
            }
        }
        if (getIntent().hasExtra(PARAM_HOUSE_TYPE)){
            // When the extra is absent the type stays -1, so neither title below is set and the
            // first fragment receives -1.
            houseType=getIntent().getIntExtra(PARAM_HOUSE_TYPE,1);

        }
        //头部显示
        if (houseType== 1) {
            headerBar.getTitle().setText(BaseLibConfig.getString(R.string.title_add_second_house));
        } else if(houseType==0){
            headerBar.getTitle().setText(BaseLibConfig.getString(R.string.title_add_rent_house));
        }
        // Only the first step is created here; the second is built on the first successful
        // confirm, so it can receive the price entered in step one.
        fragmentAddHouseFirst=FragmentAddHouseFirst.newInstance(houseType);
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        VdsAgent.onFragmentTransactionAdd(fragmentTransaction,
                R.id.fragment_content, fragmentAddHouseFirst,FIRST_TAG, fragmentTransaction.add(R.id.fragment_content,
                        fragmentAddHouseFirst, FIRST_TAG));
        // commitAllowingStateLoss does not throw if the state has already been saved, but such a
        // transaction can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_confirm,this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId=v.getId();
        if (viewId ==R.id.tv_confirm){
            // The soft keyboard is hidden on every confirm, before the step is checked, whether or
            // not the form then advances.
            PublicUtils.KeyBoardHiddent(ActivityAddHouse.this);

            if (isFirst){
                // An early return leaves isFirst and the labels unchanged, so the user stays on
                // step one.
                if(!fragmentAddHouseFirst.isContinue()){
                    return;
                }
                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(fragmentAddHouseFirst);
                // The second fragment is created once, with the price read at that moment; on
                // later passes the existing instance, with its entered data, is shown again.
                if(fragmentAddHouseSecond==null){
                    fragmentAddHouseSecond=FragmentAddHouseSecond.newInstance(houseType,fragmentAddHouseFirst.getPrice());
                    VdsAgent.onFragmentTransactionAdd(fragmentTransaction,
                            R.id.fragment_content, fragmentAddHouseSecond,SECOND_TAG, fragmentTransaction.add(R.id.fragment_content,
                                    fragmentAddHouseSecond, SECOND_TAG));
                }else{
                    VdsAgent.onFragmentShow(fragmentTransaction,fragmentAddHouseSecond,fragmentTransaction.show(fragmentAddHouseSecond));
                }
                fragmentTransaction.commitAllowingStateLoss();

                // From here the button reads complete, so the next confirm goes to the submit
                // branch.
                tv_confirm.setText(getString(R.string.sys_complete));
                tv_step.setText(getString(R.string.house_add_step2));
                tv_step_hint.setText(getString(R.string.house_add_step2_hint));
                isFirst=false;
            }else {
                if(!fragmentAddHouseSecond.isContinue()){
                    return;
                }
                // A fresh bean is built on each submit, so a retry after a failed request uses the
                // fragments' current values; the customer id is set before the fragments write
                // theirs.
                houseBean=new AddHouseBean();
                if(customerId>0){
                    houseBean.setCustomerId(customerId);
                }


                fragmentAddHouseFirst.setHouseInfo(houseBean);
                // This is filled after the first fragment, so wherever both fragments write the
                // same field, the second step's value is the one sent.
                fragmentAddHouseSecond.setHouseInfo(houseBean);
                // When pictures are pending, the request waits until compression succeeds and the
                // result list is on the bean; on failure only a toast appears and nothing is sent.
                if (fragmentAddHouseFirst.getAbPictureUtils().ifUpload()) {
                    fragmentAddHouseFirst.getAbPictureUtils().getCompressPicture(new ACallBack() {
                        @Override
                        public void onSuccess() {
                            houseBean.setPicUrlAndDescObjList(fragmentAddHouseFirst.getAbPictureUtils().getResult());
                            addHouse(true);
                        }

                        @Override
                        public void onError(String s) {
                            AbToast.show(R.string.tb_upload_image_failed);
                        }
                    });
                } else {
                    addHouse(true);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to each fragment that exists, whatever its request code, so each
        // fragment also sees results started by the other.
        if(fragmentAddHouseFirst!=null){
            fragmentAddHouseFirst.onActivityResult(requestCode,resultCode,data);
        }

        if(fragmentAddHouseSecond!=null){
            fragmentAddHouseSecond.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void  back(){
        // On step two, back hides the second fragment and restores the step-one labels; the second
        // stays attached, so its input survives a return.
        if (!isFirst){
            FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragmentAddHouseSecond);
            VdsAgent.onFragmentShow(fragmentTransaction,fragmentAddHouseFirst,fragmentTransaction.show(fragmentAddHouseFirst));
            fragmentTransaction.commitAllowingStateLoss();
            tv_confirm.setText(getString(R.string.sys_next));
            tv_step.setText(getString(R.string.house_add_step1));
            tv_step_hint.setText(getString(R.string.house_add_step1_hint));
            isFirst=true;
        }else {
            // ifShow returns true unconditionally, so back on step one always asks for
            // confirmation before finishing.
            if (ifShow()){
                ShowBackDialog();
            }
        }
    }

    public void ShowBackDialog() {
        // Confirm finishes the activity; cancel or a touch outside only closes the dialog.
        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(R.string.house_add_exit_hint)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * 添加房源
     */
    public void addHouse(boolean loading) {
        // The loading flag chooses between the activity's netWorkLoading indicator and none, and
        // the subscription is bound to the activity's destroy.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().addHouse(new Gson().toJson(houseBean)), bindToLifecycleDestroy(), new NetSubscriber<Long>(loading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<Long> kkHttpResult) {
                // The summary copies fields from the bean that was sent and adds the new house id
                // taken from the response.
                AddHouseSuccessBean successBean = new AddHouseSuccessBean();
                successBean.setStructure(houseBean.getStructure());
                successBean.setBlockName(houseBean.getBlockName());
                successBean.setDistrictName(houseBean.getDistrictName());
                successBean.setRoom(houseBean.getRoom());
                successBean.setHall(houseBean.getHall());
                successBean.setPrice(houseBean.getPrice());
                successBean.setBuildArea(houseBean.getBuildArea());
                successBean.setProjectName(houseBean.getProjectName());
                successBean.setHouseType(houseBean.getHouseType());
                successBean.setHouseId(kkHttpResult.getData());
                successBean.setPicUrlAndDescObjList(houseBean.getPicUrlAndDescObjList());
                successBean.setRemark(houseBean.getRemark());
                successBean.setOpen(houseBean.getIsOpen()==1);
                //直接返回时发送添加成功事件
                if(returnDirect){
                    // With returnDirect, event 40003 is sent to TViewWatcher listeners as both
                    // what and cmd, and then the activity finishes. The success screen below is
                    // still started, since there is no return after finish.
                    BaseResponse<Object> baseResponse=new BaseResponse<>();
                    baseResponse.setWhat(40003);
                    baseResponse.setCmd(40003);
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                    finish();
                }
                ActivityAddHouseSuccess.start(ActivityAddHouse.this, successBean);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Errors get only the subscriber's default handling; the activity stays on step
                // two, so the user can submit again.
                super.onError(e);
            }
        });
    }

    public boolean ifShow() {
        return true;
    }
}

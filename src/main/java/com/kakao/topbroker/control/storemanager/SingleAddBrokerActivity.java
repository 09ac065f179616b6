/*
 * Adds one broker from a typed name and phone, sending a one-element list to the same
 * importBrokers endpoint as the batch import. affirm checks the input and hands it to
 * importBroker. The per-broker result code in the response then decides: 1 shows a success toast
 * and finishes with RESULT_OK, and any other code shows a dialog whose message getString picks.
 */
package com.kakao.topbroker.control.storemanager;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.view.FormView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.storemanager.ImportBroker;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：手动添加经纪人
 */
public class SingleAddBrokerActivity extends CBaseActivity {

    private FormView formName;

    private FormView formPhone;

    private TextView tvAffirm;

    /**
     * Unlike the batch screen, no permission is needed before starting.
     */
    public static void launch(Activity activity, int requestCode){
        activity.startActivityForResult(new Intent(activity,SingleAddBrokerActivity.class),requestCode);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_single_add_broker);
    }

    @Override
    public void initHeaderBar() {

        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.txt_add_broker_title)
                .setBackgroundColor(getResources().getColor(R.color.cl_fbfbfb))
                .setNavigationAsBackButton()
                .setStatusBarTrans(true)
                .setLineVisibility(View.GONE);

    }

    @Override
    protected void initView() {

        formName = (FormView)findViewById(R.id.form_name);

        formPhone = (FormView)findViewById(R.id.form_phone);

        tvAffirm = (TextView)findViewById(R.id.tv_affirm);

        // Switches the phone field to the phone keypad.
        formPhone.getEdtContent().setInputType(InputType.TYPE_CLASS_PHONE);

        formPhone.getEdtContent().setMaxEms(13);

    }

    @Override
    protected void setListener() {
        tvAffirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);

        super.onClick(v);

        if (v == tvAffirm){
            affirm();
        }

    }

    /**
     * The name is checked only for emptiness. The phone goes through AbCheckLogin.checkPhone, and
     * a false result stops here before anything is sent.
     */
    private void affirm(){

        String name = formName.getContent();

        String phone = formPhone.getContent();

        if (TextUtils.isEmpty(name)){
            AbToast.show(R.string.txt_add_broker_name_hint);
            return;
        }

        if (!AbCheckLogin.checkPhone("",phone)) return;

        ImportBroker broker = new ImportBroker();
        broker.setBrokerPhone(phone);
        broker.setBrokerName(name);
        List<ImportBroker> list = new ArrayList<>();
        list.add(broker);
        importBroker(list);
    }

    private void importBroker(List<ImportBroker> list){

        BaseBrokerApiManager.getInstance().create(IMineApi.class)
                .importBrokers(list)
                .compose(Transform.<List<ImportBroker>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<ImportBroker>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<ImportBroker>>() {
                    @Override
                    public void onNext(KKHttpResult<List<ImportBroker>> response) {
                        if (response != null && response.getData() != null ){

                            // Only the first entry is read, matching the single broker that was
                            // sent.
                            ImportBroker broker = response.getData().get(0);

                            // Result 1 counts as success. Any other value, for example 3, opens a
                            // dialog with txt_import_broker_fail_dialog_3 and keeps the screen
                            // open for correction.
                            if (broker.getResult() != 1){

                                showDialog(broker);

                            }else {

                                AbToast.show(R.string.txt_add_broker_success);

                                setResult(RESULT_OK);
                                finish();

                            }

                        }
                    }
                });

    }

    /**
     * The only button just dismisses the dialog, so the typed name and phone remain for a retry.
     */
    private void showDialog(ImportBroker broker){

        MaterialDialog dialog = new MaterialDialog(this);

        dialog.setMessage(getString(broker))
                .setPositiveButton(R.string.sys_known, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Returns a string resource id, not text: codes 2, 3 and 4 get their own messages, and any
     * other code falls back to the generic failure message.
     */
    private int getString(ImportBroker broker){

        switch (broker.getResult()){
            case 2:
                return R.string.txt_import_broker_fail_dialog_2;
            case 3:
                return R.string.txt_import_broker_fail_dialog_3;
            case 4:
                return R.string.txt_import_broker_fail_dialog_4;
            default:
                return R.string.txt_import_broker_fail;
        }
    }
}

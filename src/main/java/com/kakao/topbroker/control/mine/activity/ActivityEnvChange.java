/*
 * Screen for switching the app between four environment keys: dev, debug, pre and release.
 * initData loads the stored key, getEnvList builds the rows and marks the matching one, and item
 * clicks keep a single row selected. Confirming the dialog writes the selected key to shared
 * preferences under SConstant.Env and logs the user out. It then finishes every activity, starts
 * WelcomeActivity in a new task and kills the process.
 */
package com.kakao.topbroker.control.mine.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.common.app.App;
import com.common.support.utils.AbDialog;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.adapter.EnvAdapter;
import com.kakao.topbroker.control.main.activity.WelcomeActivity;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.widget.HeadTitle;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityEnvChange extends BaseNewActivity {

    private HeadTitle headTitle;
    private ListView lv_env;
    private Button btn_confirm;
    private TextView tv_env;

    private EnvAdapter envAdapter;
    /**
     * Used only until initData replaces it with the stored value, which may be empty.
     */
    private String localEvn="debug";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_env_change);
    }

    @Override
    protected void initView() {
        headTitle = (HeadTitle) findViewById(R.id.common_title_head);
        lv_env = (ListView) findViewById(R.id.lv_env);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_env = (TextView) findViewById(R.id.tv_env);
    }

    @Override
    protected void initData() {
        headTitle.setTitleTvString(BaseLibConfig.getString(R.string.tb_env_change));

         // An empty string means no environment has been saved yet.
         localEvn = AbSharedUtil.getString(AbSharedUtil.SConstant.Env,"");


        envAdapter = new EnvAdapter(context,handler);
        lv_env.setAdapter(envAdapter);


        // Rows are built after localEvn is loaded because getEnvList compares each key with it.
        envAdapter.clearTo(getEnvList());
        if(TextUtils.isEmpty(localEvn)){
            // With nothing saved the label shows "debug", but no row is marked, because an empty
            // key matches none of the four.
            tv_env.setText(String.format(BaseLibConfig.getString(R.string.env_change_current), "debug"));

        }else{
            tv_env.setText(String.format(BaseLibConfig.getString(R.string.env_change_current), localEvn));
        }


    }

        /**
         * Builds rows in the fixed order dev, debug, pre, release. Labels come from string
         * resources, and only the keys are compared. The keys are distinct, so at most one row
         * starts selected.
         */
        public List<Env> getEnvList(){
            List<Env> list = new ArrayList<>();
            Env env=null;
            for(int i=0;i<4;i++){
                env=new Env();
                if(i==0){
                    env.setEnv(BaseLibConfig.getString(R.string.env_change_dev));
                    env.setKey("dev");
                    env.setSelect(false);
                }else if(i==1){
                    env.setEnv(BaseLibConfig.getString(R.string.env_change_debug));
                    env.setKey("debug");
                    env.setSelect(false);
                }else if(i==2){
                    env.setEnv(BaseLibConfig.getString(R.string.env_change_pre));
                    env.setKey("pre");
                    env.setSelect(false);
                }else if(i==3){
                    env.setEnv(BaseLibConfig.getString(R.string.env_change_release));
                    env.setKey("release");
                    env.setSelect(false);
                }

                // For example, a stored "pre" marks the third row, where i == 2.
                if(TextUtils.equals(localEvn,env.getKey()))
                    env.setSelect(true);
                list.add(env);
            }
            return list;



        }


    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        lv_env.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // Clears every other row so the selection stays single. The adapter's item objects
                // are changed in place, then the list is redrawn.
                for(int i=0;i<envAdapter.getCount();i++){
                    if(i==position){
                        envAdapter.getItem(i).setSelect(true);
                    }else{
                        envAdapter.getItem(i).setSelect(false);
                    }
                }
               envAdapter.notifyDataSetChanged();
            }
        });

        // The activity itself is the listener, and onClick routes by view id.
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves messages unhandled here.
        return false;
    }

    @Override
    public void onReceive(BaseResponse clientResponse) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_confirm) {
            showDialog();
        }
    }

    /**
     * Writes the key of each selected row. With a single selection this is one write, and if
     * nothing is selected the stored value stays unchanged.
     */
    public void persistEnv(){
        List<Env> envList = envAdapter.getList();
        for(Env env : envList){
            if(env.isSelect())
            AbSharedUtil.putString(AbSharedUtil.SConstant.Env,env.getKey());
        }
    }

    /**
     * Status 1 is the confirm choice. Any other status does nothing.
     */
    public void showDialog(){
        AbDialog.showConfirmAndCancelMdDialog(mContext, BaseLibConfig.getString(R.string.env_change_hint), new AbDialog.DialogCallback() {
            @Override
            public void onclick(int status) {
                if(status==1){
                   // Persisting must come first, because the steps after it tear down the session
                   // and the last one ends the process.
                   persistEnv();
                    Configure.quitInit(mContext);
                    AbUserCenter.clearAndOut();
                    KJActivityManager.create().finishAllActivity();
                    // The intent is started from the application context, which requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(App.getMyInstance(),
                            WelcomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getMyInstance().startActivity(intent);
                    // Killing the process discards all in-memory state, so the relaunched
                    // WelcomeActivity runs in a new process.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    /**
     * Row model: env is the display label, key is the value persisted, and isSelect is the checked
     * state. It is an inner, non-static class, so each instance holds a reference to the activity.
     */
    public class Env{
        private String env;
        private String key;
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getEnv() {
            return env;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

}

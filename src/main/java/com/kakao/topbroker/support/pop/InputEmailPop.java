/*
 * Pop-up with WeChat, email and QQ fields. On commit it either uploads them as an update to the
 * broker profile and then notifies the listener, or passes them straight to the listener. The
 * needUpload flag chooses which path.
 */
package com.kakao.topbroker.support.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.support.commonhttp.UpdateBrokerUtils;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.component.pop.BasePopWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入邮箱弹窗
 */

public class InputEmailPop extends BasePopWindow implements View.OnClickListener {
    public interface OnClickListener{
        /**
         *
         * @param wechat 微信
         * @param email  邮箱
         * @param qqNum   QQ
         */
        void onClick(String wechat, String email, String qqNum);
    }
    private View rootView;
    private TextView tvClose;
    private TextView tvTitle;
    private TextView tvCommit;
    private EditText edtWechat;
    private EditText edtEmail;
    private EditText edtQqNum;
    private Context context;
    /**
     * When true, commit goes through upload. When false, the listener is called directly and the
     * pop-up stays open.
     */
    private boolean needUpload;
    private OnClickListener onClickListener;

    /**
     *
     * @param needUpload 是否需要上传
     * @param onClickListener 上传后的回调监听
     */
    public InputEmailPop(Context context,boolean needUpload,OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.needUpload = needUpload;
        this.onClickListener = onClickListener;
    }
    @Override
    protected View getConView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.input_email_pop, null);
        tvClose = (TextView)rootView.findViewById(R.id.tv_close);
        tvTitle = (TextView)rootView.findViewById(R.id.tv_title);
        tvCommit = (TextView)rootView.findViewById(R.id.tv_commit);
        edtWechat = (EditText)rootView.findViewById(R.id.edt_wechat);
        edtEmail = (EditText)rootView.findViewById(R.id.edt_email);
        edtQqNum = (EditText)rootView.findViewById(R.id.edt_qq_num);
        tvClose.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        return rootView;
    }

    /**
     * Needs getConView to have run first, since the fields are assigned there. Only the WeChat
     * field gets its cursor moved to the end.
     */
    public void setContent(String wechat,String email,String qq){
        edtWechat.setText(wechat);
        edtEmail.setText(email);
        edtQqNum.setText(qq);
        edtWechat.setSelection(edtWechat.getText().length());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v==tvClose){
            dismiss();
        }else if(v ==tvCommit){

            // Reads all three fields at the moment commit is tapped.
            if(needUpload)
                upload(edtWechat.getText().toString(),edtEmail.getText().toString(),edtQqNum.getText().toString());
            else{
                if(onClickListener !=null){
                    onClickListener.onClick(edtWechat.getText().toString(),edtEmail.getText().toString(),edtQqNum.getText().toString());
                }
            }
        }
    }
    /**
     * Sends an update in which these three values are set on the request, while showing a loading
     * dialog. Only on success does it update the cached user, post a BaseResponse event with what
     * 219, notify the listener and dismiss.
     */
    public void upload(final String wechat, final String email, final String qq){
        UpdateBrokerUtils.getInstance().updateBroker(new NetWorkLoading(context), new UpdateBrokerUtils.CallBackUpdateInfo() {
            @Override
            public void update(UpdateBroker updateBroker) {
                updateBroker.setWechat(wechat);
                updateBroker.setQq(qq);
                updateBroker.setEmail(email);
            }
        }, new ACallBack() {
            @Override
            public void onSuccess() {
                // Mirrors the saved values into the locally cached user so that later reads match
                // the server.
                BrokerDetailBean brokerDetailBean = AbUserCenter.getUser();
                brokerDetailBean.setWechat(wechat);
                brokerDetailBean.setQq(qq);
                brokerDetailBean.setEmail(email);
                AbUserCenter.saveUserInfo(brokerDetailBean);

                BaseResponse response = new BaseResponse();
                response.setWhat(219);
                EventBus.getDefault().post(response);
                if(onClickListener !=null){
                    // The listener gets the fields' current text at success time, not the values
                    // that were uploaded.
                    onClickListener.onClick(edtWechat.getText().toString(),edtEmail.getText().toString(),edtQqNum.getText().toString());
                }
                dismiss();
            }

            @Override
            public void onError(String errorMsg) {

            }
        });

    }
}

/*
 * Edits the alias the current user gives another broker, prefilled with the "targetBrokerName"
 * extra and saved from the title bar's complete button. Saving trims the text, checks it with
 * StringUtil.hasSpecialChar, and sends the user's club id, the target broker id and the alias to
 * the server. On success it returns the alias and the caller's "position" extra as an activity
 * result and posts an EventBus event carrying a BrokerVO, then closes; the back button instead
 * returns LIST_REFRESH_NEED without saving.
 */
package com.kakao.club.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.broker.BrokerVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ActivityEditAlias extends BaseNewActivity {
    HeadBar headBar;
    String targetBrokerId, targetBrokerName;
    EditText edtText_remark;
    /**
     * Holds the trimmed alias checked at tap time; it is what the result intent and the event send
     * back.
     */
    String broker_remark;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_update_broker_remark);
    }

    @Override
    protected void initView() {
        headBar = (HeadBar) findViewById(R.id.title_head);
        edtText_remark = (EditText) findViewById(R.id.edtText_remark);
    }

    @Override
    protected void initData() {
        targetBrokerId = getIntent().getStringExtra("targetBrokerId");
        targetBrokerName = getIntent().getStringExtra("targetBrokerName");
        edtText_remark.setText(targetBrokerName);
        // The cursor goes to the end of the prefilled text only when there is text; a null name
        // skips setSelection.
        if (!StringUtil.isNull(targetBrokerName)) {
            edtText_remark.setSelection(targetBrokerName.length());
        }
        headBar.setTitleTvString(R.string.club_update_broker_remark_title);
        headBar.setRightBtnTwoString(R.string.sys_complete);
        headBar.setRightBtnTwo(true);
        headBar.setBtnTwoAction(this);
        //打开软键盘
        final Timer timer = new Timer();
        // The keyboard is requested 998 ms after initData, through a one-shot Timer that cancels
        // itself as soon as it fires.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager) edtText_remark.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edtText_remark, 0);
            }
        }, 998);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rvBack).setOnClickListener(this);
        findViewById(R.id.img_delete).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.rvBack) {
            // Back always returns LIST_REFRESH_NEED, even if nothing was saved.
            setResult(ConstantPlat.LIST_REFRESH_NEED);
            finish();
        } else if (id == R.id.tbRightBtnTwo) {
            broker_remark = edtText_remark.getText().toString().trim();
            // The request is sent only when hasSpecialChar returns false; otherwise nothing
            // happens here.
            if (!StringUtil.hasSpecialChar(context, broker_remark)) {
                doBrokerRemark();
            }
        } else if (id == R.id.img_delete) {
            edtText_remark.setText("");
        }
    }

    private void doBrokerRemark() {
        Map<String, String> query = new HashMap<>();
        query.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        query.put("targetBrokerId", targetBrokerId);
        // Reads the field again instead of using broker_remark; both are the same trimmed text
        // unless the field changes in between.
        query.put("aliasName", edtText_remark.getText().toString().trim());

        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postEditAlias(AbJsonParseUtils.getJsonString(query)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {

            @Override
            public void onNext(KKHttpResult<Boolean> s) {

                Intent intent = new Intent();
                // Echoes the caller's "position" extra, or -1 if it was absent, so the caller can
                // update that row with broker_remark.
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                intent.putExtra("broker_remark", broker_remark);
                setResult(ConstantPlat.LIST_UPDATE_REMARK_POSTION, intent);
                BaseResponse baseResponse=new BaseResponse();
                // Subscribers that handle what code 30002 receive a BrokerVO with the new alias
                // and the target id.
                baseResponse.setWhat(30002);
                BrokerVO brokerVO=new BrokerVO();
                brokerVO.setAliasName(broker_remark);
                // Requires targetBrokerId to be a decimal long; otherwise parseLong throws
                // NumberFormatException before the event is posted and the screen closes.
                brokerVO.setBrokerId(Long.parseLong(targetBrokerId));
                baseResponse.setData(brokerVO);
                EventBus.getDefault().post(baseResponse);
                finish();
            }
        });
    }

}

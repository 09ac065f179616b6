/*
 * Shows the detail of a single wallet income or expense entry. launch puts an id and a type into
 * the intent, and initData reads them back before calling getData. getData asks the finance API's
 * inOutInfo for that entry, tied to the activity's destroy lifecycle. When data comes back, the
 * content block is shown and filled. The returned entry's own type, "1" for income and "2" for
 * expense, chooses the type label, the amount colour, the caption of the creation-time row and
 * whether the second time row is visible. getMoney builds the signed, two-decimal amount text.
 */
package com.kakao.finance.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.finance.vo.WalletInOutInfo;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.topbroker.support.view.DINMediumTextView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

public class InOutDetailActivity extends CBaseActivity{

    private TextView mTvTitle;
    private DINMediumTextView mTvMoney;
    private TextView mTvTypeContent;
    private LinearLayout mLlOtherTime;
    private TextView mTvOtherTimeContent;
    private TextView mTvCreateTimeTitle;
    private TextView mTvCreateTimeContent;
    private TextView mTvNoContent;
    private LinearLayout mLlContent;

    private long id;
    private String type;

    /**
     * The extra keys "id" and "type" must match the ones initData reads. type is passed to the
     * server unchanged, so callers must give a value the API accepts.
     */
    public static void launch(Activity activity, long id, @NonNull String type){
        Intent intent = new Intent(activity, InOutDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle("")
                .setBackgroundColor(getResources().getColor(R.color.main_background_color))
                .setLineVisibility(View.GONE)
                .setStatusBarTrans(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_wallet_details);
    }

    @Override
    protected void initView() {
        mTvMoney = findViewById(R.id.tv_money);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTypeContent = findViewById(R.id.tv_type_content);
        mTvCreateTimeContent = findViewById(R.id.tv_create_time_content);
        mTvNoContent = findViewById(R.id.tv_no_content);
        mLlOtherTime = findViewById(R.id.ll_other_time);
        mTvOtherTimeContent = findViewById(R.id.tv_other_time_content);
        mTvCreateTimeTitle = findViewById(R.id.tv_create_time_title);
        mLlContent = findViewById(R.id.ll_content);
    }

    @Override
    protected void initData() {
        // Without an intent, id stays 0 and type stays null, and the request is still sent with
        // those values.
        if (getIntent() != null){
            // A missing "id" extra also falls back to 0.
            id = getIntent().getLongExtra("id", 0);
            type = getIntent().getStringExtra("type");
        }
        getData();
    }

    private void getData(){
        BaseBrokerApiManager.getInstance().create(FinanceApiImpl.class).inOutInfo(id, type)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WalletInOutInfo>(){
                    @Override
                    public void onNext(KKHttpResult<WalletInOutInfo> result) {
                        WalletInOutInfo data = result.getData();
                        // With no data nothing is touched, so mLlContent keeps whatever visibility
                        // the layout gives it.
                        if (data == null)
                            return;
                        mLlContent.setVisibility(View.VISIBLE);
                        mTvMoney.setText(getMoney(data));// 钱
                        mTvTitle.setText(data.getTitle());// 标题
                        mTvCreateTimeContent.setText(data.getCreateTime());// 创建时间
                        mTvNoContent.setText(data.getOrderNum());// 申请编号
                        // 收入 1  支出 2
                        if ("2".equals(data.getType())){
                            mTvOtherTimeContent.setText(data.getUpdateTime());// 时间
                            mLlOtherTime.setVisibility(View.VISIBLE);
                            mTvTypeContent.setText("支出");
                            mTvMoney.setTextColor(getResources().getColor(R.color.sys_grey));
                            mTvCreateTimeTitle.setText("操作时间");
                        }else if ("1".equals(data.getType())){
                            mTvOtherTimeContent.setText("");
                            mLlOtherTime.setVisibility(View.GONE);
                            mTvTypeContent.setText("收入");
                            mTvCreateTimeTitle.setText("交易时间");
                            mTvMoney.setTextColor(getResources().getColor(R.color.sys_yellow));
                        }else {
                            mTvOtherTimeContent.setText("");
                            mLlOtherTime.setVisibility(View.GONE);
                            mTvTypeContent.setText("");
                        }
                    }
                });
    }

    /**
     * Only type "1" gets "+ ", and every other type gets "- ". A null getType() also gets
     * "- ".
     */
    private String getMoney(WalletInOutInfo info){
        String money = "";
        if ("1".equals(info.getType())){
            money = money + "+ ";
        }else {
            money = money + "- ";
        }
        // The number from CooperationUtils.getDouble is printed with two decimals in the default
        // locale. For example, type "1" with a value of 12.5 gives "+ 12.50", and type "2" with 3
        // gives "- 3.00".
        money = money + String.format("%.2f", CooperationUtils.getDouble(info.getAmount(), 3));
        return money;
    }

    @Override
    protected void setListener() {

    }

}

/*
 * Lets the user choose a loan amount and a loan term, shows the figures the server calculates for
 * that pair, and submits the loan request passed in from the previous screen. The request object
 * arrives through the intent built by start and is read in initData. initData also builds the
 * amount choices locally and fetches the term choices from the server. Once both rows hold
 * numbers, each pick asks the server to recalculate, and the reply fills the read-only rows and
 * copies the discount flag into the request. The next button checks both picks and the agreement
 * toggle before posting, and the server's reply code decides between closing the screen and
 * showing one of two discount dialogs.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.CreditResourceBean;
import com.kakao.topbroker.bean.get.LoanCalculateBean;
import com.kakao.topbroker.bean.post.AddLoanBean;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.utils.NumberUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonPickPopWinLoop;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class CreditLoanAmountDayActivity extends CBaseActivity
{
    private OptionsView optv_loan_amount;
    private OptionsView optv_loan_day;
    private OptionsView optv_fact_get;
    private OptionsView optv_return_fee;
    private LinearLayout ll_discount;
    private OptionsView optv_discount;
    private OptionsView optv_discount_fee;
    private TextView tv_xieyi;
    private ImageView img_agree;
    private LinearLayout ll_agree;
    private TextView tv_next;

    /**
     * Term choices for the picker, filled asynchronously by getLoanDays, so the day picker shows a
     * failure toast until the server reply has arrived.
     */
    private List<CommonModel> mLoanDaysList = new ArrayList<>();
    /**
     * Amount choices for the picker, built once in initData, where code and label are the same
     * string, for example "500".
     */
    private List<CommonModel> mLoanAmountList = new ArrayList<>();
    /**
     * Latest calculation result, replaced by each successful calculation reply and read only by
     * setViewValue.
     */
    private LoanCalculateBean mLoanCalculateBean;
    /**
     * Request carried in through the intent; this screen writes amount, days, the discount flag
     * and the use flag into it before posting.
     */
    private AddLoanBean mAddLoanBean;
    private static final String KEY_ADD_LOAN="keyaddloan";

    /**
     * Passes the request as a serializable extra; initData dereferences it directly, so callers
     * must pass a non-null bean.
     */
    public static void start(Context context, AddLoanBean addLoanBean)
    {
        Intent intent = new Intent(context, CreditLoanAmountDayActivity.class);
        intent.putExtra(KEY_ADD_LOAN, addLoanBean);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_credit_loan_step_one);
    }

    @Override
    protected void initView()
    {
        optv_loan_amount = (OptionsView) findView(R.id.optv_loan_amount);
        optv_loan_day = (OptionsView) findView(R.id.optv_loan_day);
        optv_fact_get = (OptionsView) findView(R.id.optv_fact_get);
        optv_return_fee = (OptionsView) findView(R.id.optv_return_fee);
        ll_discount = (LinearLayout) findView(R.id.ll_discount);
        optv_discount = (OptionsView) findView(R.id.optv_discount);
        optv_discount_fee = (OptionsView) findView(R.id.optv_discount_fee);
        tv_xieyi = (TextView) findView(R.id.tv_xieyi);
        img_agree = (ImageView) findView(R.id.img_agree);
        ll_agree = (LinearLayout) findView(R.id.ll_agree);
        tv_next = (TextView) findView(R.id.tv_next);

        // The strike-through marks the pre-discount figure that setViewValue writes into this row.
        optv_discount_fee.getRightTv().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);   //加删除线
    }


    @Override
    public void initHeaderBar()
    {
        headerBar = new HeaderBar(CreditLoanAmountDayActivity.this);
        headerBar.setTitle(R.string.loan_day_amount);
    }


    @Override
    protected void initData()
    {
        // Marks the request to use the discount by default; only the no-use button in
        // getDiscountChance sets this back to false.
        mAddLoanBean= (AddLoanBean) getIntent().getSerializableExtra(KEY_ADD_LOAN);
        mAddLoanBean.setUse(true);
        //贷款额度从500开始为单位递增
        if(CreditLoanActivity.s_LoanAmount>0)
        {
            // Steps by 500 up to and including the limit: a limit of 1200 gives 500 and 1000, and
            // a limit below 500 leaves the list empty.
            for (long f = 500; f <= CreditLoanActivity.s_LoanAmount; f+=500)
            {
                mLoanAmountList.add(new CommonModel(String.valueOf(f),String.valueOf(f)));
            }
        }
        // Term choices come from the server, so the day list may still be empty when the screen
        // first appears.
        getLoanDays();
    }


    @Override
    protected void setListener()
    {
        setOnclickLis(optv_loan_amount,this);
        setOnclickLis(optv_loan_day,this);
        setOnclickLis(tv_next,this);
        setOnclickLis(tv_xieyi,this);
        setOnclickLis(ll_agree,this);
    }

    @Override
    public void widgetClick(View v)
    {
        // Dispatches by comparing the clicked view with each stored field by identity.
        if(v==optv_loan_amount)
        {
            if(mLoanAmountList!=null&&mLoanAmountList.size()>0)
            {
                AbPickerUtils.showCommonPicker(CreditLoanAmountDayActivity.this, mLoanAmountList, new CommonPickPopWinLoop.OnPickCompletedListener()
                {
                    @Override
                    public void onPickCompleted(String pickCode, String pickValue)
                    {
                        // The calculation reads the stored text of both rows, so while the day row
                        // holds no number the parse throws, the catch drops it, and no request is
                        // sent.
                        optv_loan_amount.setRightText(pickValue);

                        try{
                            // The amount is scaled by 10000 before sending, so picking 1500 sends
                            // 15000000, which matches the division by 10000 in setViewValue.
                            getLoanCalculateInfo(Integer.parseInt(optv_loan_day.getRightText()),Long.parseLong(optv_loan_amount.getRightText())*10000);
                        }catch (Exception e){}

                    }
                }, optv_loan_amount.getRightText());
            }else
            {
                // Shown when the limit produced no amount steps.
                AbToast.show(R.string.get_credit_amount_fail);
            }
        }else if(v==optv_loan_day)
        {
            if(mLoanDaysList!=null&&mLoanDaysList.size()>0)
            {
                AbPickerUtils.showCommonPicker(CreditLoanAmountDayActivity.this, mLoanDaysList, new CommonPickPopWinLoop.OnPickCompletedListener()
                {
                    @Override
                    public void onPickCompleted(String pickCode, String pickValue)
                    {
                        // Same recalculation as the amount picker; it sends a request only when
                        // the amount row also holds a number.
                        optv_loan_day.setRightText(pickValue);
                        try{
                            getLoanCalculateInfo(Integer.parseInt(optv_loan_day.getRightText()),Long.parseLong(optv_loan_amount.getRightText())*10000);
                        }catch (Exception e){}

                    }
                }, optv_loan_day.getRightText());
            }else
            {
                // Shown while the server's term list is empty or has not yet arrived.
                AbToast.show(R.string.get_credit_days_fail);
            }
        }else if(v==tv_next)
        {
            // Checks run in the order amount, term, agreement; the first failure shows its message
            // and stops the submit.
            if(StringUtil.isNull(optv_loan_amount.getRightText()))
            {
                AbToast.show(R.string.xg_credit_23);
                return;
            }
            if(StringUtil.isNull(optv_loan_day.getRightText()))
            {
                AbToast.show(R.string.xg_credit_24);
                return;
            }
            // The agreement state is the tag string of ll_agree; a tag that was never set counts
            // as not agreed, because "true".equals(null) is false.
            if(!"true".equals(ll_agree.getTag()))
            {
                AbToast.show(R.string.linq_xieyi_hint);
                return;
            }
            // The stored amount uses the same 10000 scale as the calculation request.
            mAddLoanBean.setLoanAmount(Integer.parseInt(optv_loan_amount.getRightText())*10000);
            mAddLoanBean.setLoanDays(Integer.parseInt(optv_loan_day.getRightText()));

            addLoan();
        }else if(v==ll_agree)
        {
            // Flips the tag and the check image together so they stay in step; the first tap, with
            // no tag yet, takes the else branch and selects.
            if("true".equals(ll_agree.getTag()))
            {
                img_agree.setImageResource(R.drawable.linq_unselect);
                ll_agree.setTag("false");
            }else
            {
                img_agree.setImageResource(R.drawable.linq_select);
                ll_agree.setTag("true");
            }
        }else if(v==tv_xieyi)
        {
            //借款协议
            String version = "";
            // The build type picks a host prefix: pre gives "beta.", debug gives "test.", dev
            // gives "dev.", and any other type gives none.
            if("pre".equals(Configure.getCustomerBuildType()))
            {
                version="beta.";
            }else if("debug".equals(Configure.getCustomerBuildType()))
            {
                version="test.";
            }else if("dev".equals(Configure.getCustomerBuildType()))
            {
                version="dev.";
            }

            // Stays 0 when the amount row holds no number, and a 0 amount is sent as an empty
            // parameter.
            long loanAmount = 0;
            try
            {
                loanAmount = Long.parseLong(optv_loan_amount.getRightText())*10000;
            } catch (Exception e)
            {


            }

            // The agreement page receives the access token, the scaled amount and the raw day text
            // as query parameters.
            ActivityWebView.start(mContext,"https://brokerh5."+version+ FlavorUtils.getInstance().getChannelConfig().getHostName() +"/borrowingAgreement?" +
                    "&ak="+ AbUserCenter.getAccessToken() +"&loanAmount="+(loanAmount==0?"":loanAmount)+"&loanDays="+optv_loan_day.getRightText(), getString(R.string.linq_xieyi_title));
        }
    }

    /**
     *  获取贷款计算信息
     */
    private void getLoanCalculateInfo(int loanDays,long loanAmount)
    {
        // Each pick starts its own request, so replies overwrite mLoanCalculateBean in arrival
        // order and the last reply to arrive decides what is shown.
        Observable observable = CreditApi.getInstance().getLoanCalculateInfo(loanDays,loanAmount);

        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<LoanCalculateBean>()
        {
            @Override
            public void onNext(KKHttpResult<LoanCalculateBean> httpResult)
            {
                mLoanCalculateBean=httpResult.getData();
                // A null payload leaves the rows showing the previous result.
                if(mLoanCalculateBean!=null)
                {
                    setViewValue();
                }
            }
        });
    }

    /**
     *  获取贷款天数
     */
    private void getLoanDays()
    {
        Observable observable = CreditApi.getInstance().getLoanDays();

        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<CreditResourceBean>()
        {
            @Override
            public void onNext(KKHttpResult<CreditResourceBean> httpResult)
            {
                CreditResourceBean creditResourceBean = httpResult.getData();
                if(creditResourceBean!=null)
                {
                    // Each server value becomes both code and label; a null list or null data
                    // leaves the picker empty.
                    List<Integer> loanDaysList = creditResourceBean.getLoanDaysList();
                    if(loanDaysList!=null)
                    {
                        for (Integer days:loanDaysList)
                        {
                            mLoanDaysList.add(new CommonModel(""+days,""+days));
                        }
                    }

                }
            }
        });
    }


    /**
     *   设置赋值
     */
    private void setViewValue()
    {
        // Server amounts are divided by 10000 before formatting, so 15000000 is shown as
        // formatMoney(1500.0); the 1d factor forces floating-point division so fractions are kept.
        optv_fact_get.setRightText(NumberUtils.formatMoney(1d*mLoanCalculateBean.getActualReceiveAmount()/10000));
        optv_return_fee.setRightText(NumberUtils.formatMoney(1d*mLoanCalculateBean.getExpiredPayBack()/10000));
        // The flag is copied into the request so that the submitted loan carries the discount
        // state that was last shown.
        mAddLoanBean.setFavour(mLoanCalculateBean.isFavour());
        // Discount rows appear only when the result has a discount, with the discounted figure
        // above the crossed-out pre-discount one.
        if(mLoanCalculateBean.isFavour())
        {
            ll_discount.setVisibility(View.VISIBLE);
            optv_discount.setRightText(NumberUtils.formatMoney(1d*mLoanCalculateBean.getFavourLoanAmount()/10000));
            optv_discount_fee.setRightText(NumberUtils.formatMoney(1d*mLoanCalculateBean.getBeforeFavourLoanAmount()/10000));
        }else
        {
            ll_discount.setVisibility(View.GONE);
        }
    }

    /**
     *  申请贷款
     */
    private void addLoan()
    {
        // Posts the bean as filled by the tv_next branch and setViewValue, with the use flag as
        // set in initData or getDiscountChance.
        Observable observable = CreditApi.getInstance().addLoan(mAddLoanBean);
        netWorkLoading.setCancelOk(false);
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycle(), new NetSubscriber<Object>(netWorkLoading)
        {
            @Override
            public void onNext(KKHttpResult<Object> httpResult)
            {
                // Only a reply whose code equals its own success code closes the screen; any code
                // other than the two handled below does nothing here.
                if(httpResult.getCode()==httpResult.getSuccessCode())
                {
                    //申请贷款成功
                    BaseResponse baseResponse = new BaseResponse();
                    // Broadcasts a BaseResponse with what set to 30006 on the default EventBus
                    // before the screen closes.
                    baseResponse.setWhat(30006);
                    EventBus.getDefault().post(baseResponse);
                    // Overwrites the broker-scoped PERSON_INFO entry with an empty string.
                    AbSharedUtil.putString(AbUserCenter.getBrokerID()+ "PERSON_INFO","");

                    finish();
                }else if(httpResult.getCode()==10001)
                {
                    //折扣已失效
                    discountExpire();
                }else if(httpResult.getCode()==10002)
                {
                    //使用折扣机会
                    getDiscountChance();
                }
            }
        });
    }

    /**
     *  折扣失效
     */
    private void discountExpire()
    {
        // The button resets every row, clearing both picks and setting all figures to 0.00, so the
        // user must pick again to trigger a new calculation.
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setMessage(R.string.discount_expired)
                .setPositiveButton(R.string.sys_known, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        optv_loan_amount.setRightText("");
                        optv_loan_day.setRightText("");
                        optv_discount_fee.setRightText("0.00");
                        optv_discount.setRightText("0.00");
                        optv_fact_get.setRightText("0.00");
                        optv_return_fee.setRightText("0.00");
                        ll_discount.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     *  使用折扣机会
     */
    private void getDiscountChance()
    {
        // The use button clears the form the same way as discountExpire and keeps the use flag
        // true; the no-use button instead resubmits at once with the same amount and term.
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setMessage(getString(R.string.get_discount_chance))
                .setPositiveButton(R.string.use, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        optv_loan_amount.setRightText("");
                        optv_loan_day.setRightText("");
                        optv_discount_fee.setRightText("0.00");
                        optv_discount.setRightText("0.00");
                        optv_fact_get.setRightText("0.00");
                        optv_return_fee.setRightText("0.00");
                        ll_discount.setVisibility(View.GONE);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.nouse, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Must be set before addLoan, which passes this bean to the request it
                        // builds.
                        mAddLoanBean.setUse(false);
                        addLoan();
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }
}

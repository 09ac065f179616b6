/*
 * Shows a full-screen dialog where the user sets a remark name and an optional phone for a share
 * visitor, then checks them with the broker service. Both constructors leave a
 * WechatHouseShareVisitDetail in bean and call initView, which binds the views and one shared
 * click listener. Confirming validates the input, adds the country code to the phone and calls
 * checkPhoneNumber. The server reply updates bean's customer id and remark name and fires
 * CallBack.success, and the dialog dismisses itself once the request stream completes.
 */
package com.kakao.topbroker.control.microstore;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbPickerUtils;
import com.common.support.view.RoundImageView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.CheckCustomerBean;
import com.kakao.topbroker.bean.app.HouseShareVisitorList;
import com.kakao.topbroker.bean.app.WechatHouseShareVisitDetail;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 编辑备注Dialog
 */
public class EditRemarkDialog extends Dialog {

    private TextView tvName;
    private TextView tvCountryCode;
    private EditText edtRemarkName;
    private EditText edtRemarkPhone;
    private TextView tvCancel, tvAffirm;
    private RoundImageView imgHead;

    private View view;
    private Context context;

    private WechatHouseShareVisitDetail bean;

    private CallBack callBack;

    public EditRemarkDialog(@NonNull Context context, @NonNull HouseShareVisitorList bean,
                            @NonNull CallBack callBack) {
        super(context, R.style.myDialogTheme_transparent);

        // Copies six fields into a new detail object, so later updates from the server land on
        // this copy and not on the passed list entry.
        this.bean = new WechatHouseShareVisitDetail();
        this.bean.setCustomerId(bean.getCustomerId());
        this.bean.setHeadImgUrl(bean.getHeadImgUrl());
        this.bean.setRemarkName(bean.getRemarkName());
        this.bean.setNickName(bean.getNickName());
        this.bean.setOpenId(bean.getOpenId());
        this.bean.setRemarkPhone(bean.getRemarkPhone());

        this.context = context;
        this.callBack = callBack;

        initView();
    }

    public EditRemarkDialog(@NonNull Context context, @NonNull WechatHouseShareVisitDetail bean,
                            @NonNull CallBack callBack) {
        super(context, R.style.myDialogTheme_transparent);
        // Keeps the caller's object itself, so the updates made in onNext are visible to the
        // caller.
        this.bean = bean;
        this.context = context;
        this.callBack = callBack;

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_remark, null);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvCountryCode = (TextView) view.findViewById(R.id.tv_country_code);
        edtRemarkName = (EditText) view.findViewById(R.id.edt_remark_name);
        edtRemarkPhone = (EditText) view.findViewById(R.id.edt_remark_phone);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvAffirm = (TextView) view.findViewById(R.id.tv_affirm);
        imgHead = (RoundImageView) view.findViewById(R.id.img_head);

        // The header shows the remark name, falling back to the nickname when the remark name is
        // null or empty.
        tvName.setText(TextUtils.isEmpty(bean.getRemarkName()) ? bean.getNickName() : bean.getRemarkName());
        AbImageDisplay.display(imgHead, bean.getHeadImgUrl());

        // Confirm and cancel share closeClick, which tells them apart by view id; it is an
        // instance field initializer, so it is already set when the constructor body calls
        // initView.
        tvAffirm.setOnClickListener(closeClick);
        tvCancel.setOnClickListener(closeClick);

        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the country-code picker tied to tvCountryCode; that view's text is read
                // again on confirm to prefix the phone.
                AbPickerUtils.showCountryCodePicker2(view, tvCountryCode, true, null);
            }
        });

        // Sizes the content to the full screen width and height.
        setContentView(view, new ViewGroup.LayoutParams(AbScreenUtil.getScreenWidth(),
                AbScreenUtil.getScreenHeight()));
    }

    private View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_affirm) {
                String remarkName = edtRemarkName.getText().toString();
                String remarkPhone = edtRemarkPhone.getText().toString();

                // An empty name stops here with a toast and keeps the dialog open; an empty phone
                // is allowed.
                if (TextUtils.isEmpty(remarkName)) {
                    Toast.makeText(getContext(), "名字不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A non-empty phone gets the country code, with any plus sign removed, and a space
                // in front, so "+1" and "5550100" become "1 5550100".
                if (!TextUtils.isEmpty(remarkPhone)) {
                    String countryCode = tvCountryCode.getText().toString().replace("+", "");

                    remarkPhone = countryCode + " " + remarkPhone;
                }

                checkPhoneNumber(remarkPhone, remarkName);
            } else {
                // Any view other than tv_affirm, which here means cancel, just closes the dialog
                // without a request.
                dismiss();
            }
        }
    };

    private void checkPhoneNumber(final String phone, final String remarkName) {
        // The phone key is sent only when non-empty; customerName and openid are always sent.
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(phone))
            params.put("phone", phone);
        params.put("customerName", remarkName);
        params.put("openid", bean.getOpenId());

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .checkPhoneNumber(params)
                .compose(Transform.<CheckCustomerBean>applyCommonTransform())
                .subscribe(new NetSubscriber<CheckCustomerBean>() {

                    // onCompleted follows onNext, so the dialog closes only after the result has
                    // been applied; the isShowing check skips the call if the dialog is already
                    // gone.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        if (isShowing())
                            dismiss();
                    }

                    @Override
                    public void onNext(KKHttpResult<CheckCustomerBean> result) {
                        if (result != null) {
                            CheckCustomerBean bean = result.getData();

                            if (bean != null) {
                                // Operations 0, 1 and 3 take both the customer id and the name
                                // from the server; any other value keeps the current customer id
                                // and stores the name the user typed.
                                if (bean.getOperation() == 0 || bean.getOperation() == 1
                                        || bean.getOperation() == 3) {
                                    EditRemarkDialog.this.bean.setCustomerId(bean.getCustomerId());
                                    EditRemarkDialog.this.bean.setRemarkName(bean.getCustomerName());
                                } else {
                                    EditRemarkDialog.this.bean.setRemarkName(remarkName);
                                }

                                // success fires only when both the result and its data are
                                // non-null.
                                if (callBack != null)
                                    callBack.success();
                            }
                        }
                    }
                });
    }

    /**
     * Notified after a server reply has been applied to the visitor, before the dialog dismisses.
     */
    public interface CallBack {
        void success();
    }
}

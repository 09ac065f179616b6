/*
 * Builds three custom-styled dialogs and reports the user's choices through three callback
 * interfaces. The name and phone dialog returns a single phone string prefixed with the area code.
 * The success dialog returns the clicked button and the checked demand label, and the relation
 * dialog reports only its confirm button. Each dialog dismisses itself before calling back, so a
 * callback can open the next dialog without the previous one still showing.
 */
package com.common.support.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarel.broker.R;

/**
 * 微店访客转客户的几个弹窗：填姓名手机号、添加成功后选需求类型、手机号已有客户时确认绑定
 */
public class DialogAddCustomer {
    /** 默认区号，与号码用空格隔开（"+86 13800000000"） */
    public static final String DEFAULT_AREA_CODE = "+86";

    /**
     * Used by AddCustomerDialog both for the final name and phone and for taps on the area code
     * label.
     */
    public interface OnClickCallBack {
        /**
         * phoneNumber 为 "区号 号码"
         */
        void onClickCallBack(String customerName, String phoneNumber);

        /**
         * Receives the label itself, so the handler can set a new code. Whatever text the label
         * holds when OK is pressed becomes the prefix of phoneNumber.
         */
        void onClickAreaCode(TextView areaCode);
    }

    /**
     * Reports only the confirm click of the relation dialog; cancel never reaches it.
     */
    public interface OnClickCallBack2 {
        void onClickCallBack(View view);
    }

    public interface OnClickCallBack3 {
        /**
         * view 为点的按钮（确定为 R.id.ok），buttonText 为选中的需求类型
         */
        void onClickCallBack(View view, String buttonText);
    }

    /**
     * 手机号已是别的客户：确认后绑定到该客户
     */
    public void showRelationCustomerDialog(Activity activity, final OnClickCallBack2 callBack) {
        // Creates a new Dialog on each call; nothing keeps a reference to it after dismiss.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_relation_customer);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // callBack must be non-null. It runs after dismiss, so the dialog is already
                // closing when the handler starts.
                callBack.onClickCallBack(v);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 填写姓名与手机号；两项都填了才回调
     */
    public static class AddCustomerDialog extends Dialog {
        private final EditText etName;
        private final EditText etPhone;
        private final TextView tvAreaCode;

        /**
         * customerName prefills the name field. The area label starts at DEFAULT_AREA_CODE until
         * onClickAreaCode changes it.
         */
        public AddCustomerDialog(final Context context, String customerName, final OnClickCallBack callBack) {
            super(context, R.style.CustomDialog);
            setContentView(R.layout.dialog_add_customer);
            etName = (EditText) findViewById(R.id.et_customer_name);
            etPhone = (EditText) findViewById(R.id.et_customer_phone);
            tvAreaCode = (TextView) findViewById(R.id.tv_area_code);
            etName.setText(customerName);
            tvAreaCode.setText(DEFAULT_AREA_CODE);
            tvAreaCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onClickAreaCode(tvAreaCode);
                }
            });
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = etName.getText().toString().trim();
                    String phone = etPhone.getText().toString().trim();
                    // Both fields are checked after trimming, so input of only spaces counts as
                    // empty; the dialog then stays open with a toast and no callback.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                        Toast.makeText(context, R.string.add_customer_input_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dismiss();
                    callBack.onClickCallBack(name, tvAreaCode.getText().toString() + " " + phone);
                }
            });
        }

        public void showDialog() {
            show();
        }
    }

    /**
     * 添加成功：显示姓名号码，选买房或租房需求后确定
     */
    public static class AddCustomerSuccessDialog extends Dialog {

        /**
         * OK and cancel share one listener, so both dismiss and both call back with the current
         * selection. The handler tells them apart by the view's id.
         */
        public AddCustomerSuccessDialog(Context context, String customerName, String phone, final OnClickCallBack3 callBack) {
            super(context, R.style.CustomDialog);
            setContentView(R.layout.dialog_add_customer_success);
            ((TextView) findViewById(R.id.tv_customer_info)).setText(customerName + "  " + phone);
            final RadioGroup group = (RadioGroup) findViewById(R.id.rg_demand_type);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // When nothing is checked, the checked id is -1 (View.NO_ID), the lookup finds
                    // no view, and buttonText becomes an empty string.
                    TextView checked = (TextView) group.findViewById(group.getCheckedRadioButtonId());
                    callBack.onClickCallBack(v, checked == null ? "" : checked.getText().toString());
                }
            };
            findViewById(R.id.ok).setOnClickListener(listener);
            findViewById(R.id.cancel).setOnClickListener(listener);
        }
    }
}

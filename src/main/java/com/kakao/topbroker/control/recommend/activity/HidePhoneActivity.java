/*
 * Screen that collects the first seven digits of a phone number and hands them back to the caller
 * in masked form. launch starts it for a result, with an optional starting number. initView cleans
 * that number, shows it and opens the keyboard. Each edit of the EditText is copied one character
 * per box into seven TextViews by changeText. Submit returns the digits under "phone" with
 * RESULT_OK, masked as three digits, "****", then four digits.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class HidePhoneActivity extends CBaseActivity {

    private TextView tvSubmit;
    private EditText etPhone;
    private LinearLayout llPhone;
    private View viewInput;
    /**
     * Boxes in display order tv1 to tv7. changeText indexes this list by character position, so it
     * must be filled before changeText first runs.
     */
    private List<TextView> textViews;

    public static void launch(Activity activity, @Nullable String phone, int requestCode) {
        Intent intent = new Intent(activity, HidePhoneActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hide_phone);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle("隐号报备").setStatusBarTrans(true);
    }

    @Override
    protected void initView() {
        TextView tv1 = (TextView) findViewById(R.id.tv1);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        TextView tv4 = (TextView) findViewById(R.id.tv4);
        TextView tv5 = (TextView) findViewById(R.id.tv5);
        TextView tv6 = (TextView) findViewById(R.id.tv6);
        TextView tv7 = (TextView) findViewById(R.id.tv7);

        textViews = new ArrayList<>();//将TextView固定在集合中，为后续遍历刷新UI做准备
        textViews.add(tv1);
        textViews.add(tv2);
        textViews.add(tv3);
        textViews.add(tv4);
        textViews.add(tv5);
        textViews.add(tv6);
        textViews.add(tv7);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        viewInput = findViewById(R.id.view_input);

        // Mask characters and spaces are stripped, then the text is cut to seven characters. For
        // example, "138****1234" becomes "1381234", and "138 1234 5678" becomes "13812345678" and
        // then "1381234".
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            phone = phone.replace("*", "");
            phone = phone.replace(" ", "");

            if (phone.length() > 7) {
                phone = phone.substring(0, 7);
            }

            // The keyboard opens and the cursor goes to the end only when a starting number was
            // passed.
            showSoftInputFromWindow(etPhone);
            etPhone.setText(phone);
            etPhone.setSelection(phone.length());
            changeText(phone);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Fewer than seven characters is refused with a toast. Longer input only has its
                // first seven used: "13812345" returns "138****1234".
                if (etPhone.getText().length() < 7) {
                    AbToast.show("请填写手机号码");
                } else {
                    // 返回号码需要隐藏
                    String str = etPhone.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("phone",
                            str.substring(0, 3) + "****" + str.substring(3, 7)
                    );
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showSoftInputFromWindow(etPhone);
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit redraws all seven boxes from the full current text.
                changeText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // The view_input overlay is shown only while the field has focus, and tapping it
                // dismisses input.
                viewInput.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        viewInput.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Any failure is only
                        // printed, and the focus is still cleared below.
                        imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                etPhone.clearFocus();
                viewInput.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes the field focusable in touch mode and focuses it before asking for the keyboard, since
     * showSoftInput acts on the focused view.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * A null value counts as empty. Box i gets character i and the selected background, and the
     * remaining boxes are blanked with the normal background. For example, "138" fills boxes one
     * to three and clears four to seven. Characters past the seventh are not shown.
     */
    private void changeText(String phone) {
        if (phone == null) {
            phone = "";
        }
        int length = phone.length();
        for (int i = 0; i < textViews.size(); i++) {
            if (i < length) {
                textViews.get(i).setText(phone.substring(i, i + 1));
                textViews.get(i).setBackgroundResource(R.drawable.bg_hide_phone_select);
            } else {
                textViews.get(i).setText("");
                textViews.get(i).setBackgroundResource(R.drawable.bg_hide_phone_normal);
            }
        }
    }
}

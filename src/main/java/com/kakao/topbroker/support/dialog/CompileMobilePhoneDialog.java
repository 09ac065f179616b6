/*
 * Asks the user to fill in the digits hidden by '*' in a masked phone number, and returns the
 * completed number through an ACallBack. setTvPhone shows the masked text and, from the count of
 * '*' characters, shows up to four single-digit boxes; typing one character in a box moves focus
 * to the next one. On confirm, each shown box must hold a number, and each value replaces the
 * earliest remaining '*' in order before the result reaches the callback. The views are created in
 * onCreate, which runs inside the first show(), so setTvPhone must be called after show().
 */
package com.kakao.topbroker.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;

public class CompileMobilePhoneDialog extends Dialog implements View.OnClickListener
{
    private ACallBack   callBack;
    private TextView    tv_phone;
    private EditText    et_numone;
    private EditText    et_numtwo;
    private EditText    et_numthree;
    private EditText    et_numfour;
    private TextView    tv_cancel;
    private TextView    tv_sure;
    /**
     * Masked number as last given to setTvPhone; the confirm step builds its result from it
     * without changing it.
     */
    private String      phoneStr;
    /**
     * Number of '*' characters in phoneStr; boxes beyond this count stay hidden and are skipped on
     * confirm, and any count above four still uses only four boxes.
     */
    private int        startCount;
    private LinearLayout ll_edit_content;

    /***
     * 设置电话号码数据
     *
     * @param phoneStr
     */
    public void setTvPhone(String phoneStr)
    {
        this.phoneStr = phoneStr;
        tv_phone.setText(phoneStr);
        // For example, 138****5678 gives 4, so all four boxes show, while 138**5678 gives 2 and
        // hides boxes three and four.
        startCount = AbStringUtils.getCharCountInStr(phoneStr, "*");
        et_numone.setVisibility(startCount > 0 ? View.VISIBLE : View.GONE);
        et_numtwo.setVisibility(startCount > 1 ? View.VISIBLE : View.GONE);
        et_numthree.setVisibility(startCount > 2 ? View.VISIBLE : View.GONE);
        et_numfour.setVisibility(startCount > 3 ? View.VISIBLE : View.GONE);
    }

    public CompileMobilePhoneDialog(Context context)
    {
        super(context, R.style.MyRoomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_compilephone);
        setCancelable(true);
        initView();
    }

    /****
     * 初始化view
     */
    private void initView()
    {
        tv_phone        = AbViewUtil.findView(getWindow().getDecorView(), R.id.tv_phone);//*号显示
        et_numone       = AbViewUtil.findView(getWindow().getDecorView(), R.id.et_numone);
        et_numtwo       = AbViewUtil.findView(getWindow().getDecorView(), R.id.et_numtwo);
        et_numthree     = AbViewUtil.findView(getWindow().getDecorView(), R.id.et_numthree);
        et_numfour      = AbViewUtil.findView(getWindow().getDecorView(), R.id.et_numfour);
        ll_edit_content = AbViewUtil.findView(getWindow().getDecorView(), R.id.ll_edit_content);
        tv_cancel       = AbViewUtil.findView(getWindow().getDecorView(), R.id.tv_cancel);
        tv_sure         = AbViewUtil.findView(getWindow().getDecorView(), R.id.tv_sure);
        AbViewUtil.setOnclickLis(tv_cancel, this);
        AbViewUtil.setOnclickLis(tv_sure, this);
        // The individual boxes get a transparent border and fill, so only the shared container
        // outline set below is visible.
        setEtNumBackground(et_numone);
        setEtNumBackground(et_numtwo);
        setEtNumBackground(et_numthree);
        setEtNumBackground(et_numfour);
        // The container gets a stroke of width 1 in sys_line_split_1, a transparent fill and
        // corner radius 3, drawing one outline around all the boxes.
        GradientDrawable d = new AbDrawableUtil(BaseLibConfig.getContext()).setShape(GradientDrawable.RECTANGLE)
                .setStroke(1, R.color.sys_line_split_1)
                .setBackgroundColor(R.color.transparent)
                .setCornerRadii(3)
                .build();
        ll_edit_content.setBackgroundDrawable(d);
        // 每格输入一位后自动跳到下一格
        et_numone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Focus advances only when the trimmed text is exactly one character, so a lone
                // space or two pasted characters leave focus in this box.
                if (s.toString().trim().length() == 1)
                {
                    et_numone.clearFocus();
                    et_numtwo.requestFocus();
                }
            }
        });
        et_numtwo.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.toString().trim().length() == 1)
                {
                    et_numtwo.clearFocus();
                    et_numthree.requestFocus();
                }
            }
        });
        // The third box hands focus to the fourth; the fourth has no watcher because it is the
        // last one.
        et_numthree.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.toString().trim().length() == 1)
                {
                    et_numthree.clearFocus();
                    et_numfour.requestFocus();
                }
            }
        });
    }

    /**
     * Gives a box a rectangle with transparent stroke and fill and zero corner radius, removing
     * its own visible frame.
     */
    private void setEtNumBackground(EditText view)
    {
        GradientDrawable d = new AbDrawableUtil(BaseLibConfig.getContext()).setShape(GradientDrawable.RECTANGLE)
                .setStroke(1, R.color.transparent)
                .setBackgroundColor(R.color.transparent)
                .setCornerRadii(0)
                .build();
        view.setBackgroundDrawable(d);
    }

    /***
     * 确定
     * @param callBack
     */
    public void setSureCallBack(ACallBack callBack)
    {
        // Stored for the confirm path only; cancel never calls it.
        this.callBack = callBack;
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        // Both buttons dismiss and hide the keyboard first, so after a failed digit check the
        // toast appears with the dialog already closed and the callback is not called.
        this.dismiss();
        AbSUtil.dismissKeyboardAttachDialog(this);
        switch (v.getId())
        {
            case R.id.tv_cancel:
                break;

            case R.id.tv_sure://判断输入结果
                String num1 = et_numone.getText().toString();
                String num2 = et_numtwo.getText().toString();
                String num3 = et_numthree.getText().toString();
                String num4 = et_numfour.getText().toString();
                // Each replacement below builds a new string from this one, so phoneStr keeps its
                // '*' marks.
                String phoneStr2 = "" + phoneStr;
                // Boxes are checked in order, and a box is consulted only when startCount shows
                // it; the first value that fails isNumber stops the whole step with the hint
                // toast.
                if (startCount > 0)
                {
                    if (AbStringUtils.isNumber(num1))
                    {
                        // The regex [*] matches a literal asterisk, so with 138****5678 and inputs
                        // 1, 2, 3, 4 the steps yield 1381***5678, then 13812**5678, up to
                        // 13812345678.
                        phoneStr2 = phoneStr2.replaceFirst("[*]", num1);
                    }
                    else
                    {
                        AbToast.show(R.string.tb_recommend_hide_rule_hint_1);
                        return;
                    }
                }

                if (startCount > 1)
                {
                    if (AbStringUtils.isNumber(num2))
                    {
                        phoneStr2 = phoneStr2.replaceFirst("[*]", num2);
                    }
                    else
                    {
                        AbToast.show(R.string.tb_recommend_hide_rule_hint_1);
                        return;
                    }
                }

                if (startCount > 2)
                {
                    if (AbStringUtils.isNumber(num3))
                    {
                        phoneStr2 = phoneStr2.replaceFirst("[*]", num3);
                    }
                    else
                    {
                        AbToast.show(R.string.tb_recommend_hide_rule_hint_1);
                        return;
                    }
                }

                if (startCount > 3)
                {
                    if (AbStringUtils.isNumber(num4))
                    {
                        phoneStr2 = phoneStr2.replaceFirst("[*]", num4);
                    }
                    else
                    {
                        AbToast.show(R.string.tb_recommend_hide_rule_hint_1);
                        return;
                    }
                }
                // The completed string goes in through setData before onSuccess, and only when the
                // callback passes the not-null check; otherwise confirm just closes the dialog.
                if (AbPreconditions.checkNotNullRetureBoolean(callBack))
                {
                    callBack.setData(phoneStr2);
                    callBack.onSuccess();
                }
                break;
        }
    }

    @Override
    public void show()
    {
        // super.show() runs onCreate on first display, so the edit boxes exist before focus is
        // requested and the keyboard is opened.
        super.show();
        VdsAgent.showDialog((Dialog) this);
        et_numone.setFocusable(true);
        et_numone.setFocusableInTouchMode(true);
        et_numone.requestFocus();
        AbSUtil.showKeyboardAttachDialog(this);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
}

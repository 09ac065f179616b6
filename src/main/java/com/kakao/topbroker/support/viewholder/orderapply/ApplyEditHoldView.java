/*
 * Provides a remark input capped at 140 units, with a live counter beside it. createView wires a
 * length filter and a text watcher that strips unwanted characters and updates the count, and
 * addDataToPostBean copies the current text into the submit bean as the apply remark.
 */
package com.kakao.topbroker.support.viewholder.orderapply;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.post.SubmitApplyPostBean;
import com.dorvono.dorvono.component.wordfilter.WordCountLimitFilter;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;

/**
 * 类描述：自定义编辑view
 */
public class ApplyEditHoldView extends BaseViewHoldModle<String> {

    private EditText tv_remark;
    private TextView characterNum;
    private TextView totalCharacterNumTv;

    /**
     * Needs createView first, since the edit box is found only there; the new text passes through
     * the same filter and watcher.
     */
    public void setEtViewCOntent(String etViewContent){
        tv_remark.setText(etViewContent);
    }

    @Override
    public View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.apply_compile_edit, null);
        tv_remark = (EditText) AbViewUtil.findView(rootView, R.id.tv_remark);
        characterNum = (TextView) AbViewUtil.findView(rootView, R.id.characterNum);
        totalCharacterNumTv = (TextView) AbViewUtil.findView(rootView, R.id.totalCharacterNumTv);
        characterNum.setText("0");
        // The limit shown here and the one given to WordCountLimitFilter are both 140 and must
        // change together.
        totalCharacterNumTv.setText("/" + 140);
        tv_remark.setFilters(new InputFilter[]{new WordCountLimitFilter(140)});
        tv_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String afterText = AbStringUtils.stringFilter(s.toString());
                // Only a non-empty text that stringFilter changed is rewritten, and the caret
                // moves to its end so typing continues there; replacing the text fires this
                // watcher again.
                if (!s.toString().equals(afterText) && !s.toString().isEmpty()) {
                    tv_remark.setText(afterText);
                    tv_remark.setSelection(afterText.length());
                }
                // The counter shows getWordLength of the filtered text, not its character count.
                characterNum.setText(String.valueOf(AbStringUtils.getWordLength(afterText)));
            }
        });
        return rootView;
    }  public boolean addDataToPostBean(SubmitApplyPostBean postBean) {
        // Copies the remark without checks, so an empty box is sent as an empty string.
        if (AbPreconditions.checkNotNullRetureBoolean(postBean)) {
            postBean.setApplyRemark(tv_remark.getText().toString());
            return true;
        } else {
            return false;
        }

    }
}

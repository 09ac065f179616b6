/*
 * Lets the user edit a shared post's theme, detail text and cover image, then returns them to the
 * calling screen as a result. launch passes a NewsLiveShare in through the intent. initData fills
 * the fields from it and sets up the picture chooser and the theme input filters. Tapping save
 * checks the fields and sends back theme, content and logo. As a TextWatcher on the content field,
 * the activity keeps the character counter in step with the text.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbImageDisplay;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.NewsLiveShare;
import com.kakao.topbroker.support.pop.PictureChoosePop;
import com.dorvono.dorvono.component.wordfilter.StringLengthLimit;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:分享编辑
 */
public class ActivityEditShareBuilding extends CBaseActivity implements TextWatcher {
    private RelativeLayout mRlTitle;
    private EditText mEtTheme;
    private RelativeLayout mRlImg;
    private ImageView mImgArrow;
    private RoundImageView mImgPic;
    private RelativeLayout mRlContent;
    private EditText mEtContent;
    private TextView mTvNum;
    private TextView mTvNumTotal;
    private Button mBtnSave;
    /**
     * Photo list handed to the picture chooser; taken from the incoming share, or built on first
     * image tap when the share had none.
     */
    private List<String> picList;
    /**
     * Path or URL of the current cover image; replaced by the chooser callback and returned under
     * "logo", so it can be null if nothing was ever set.
     */
    private String logo;
    private PictureChoosePop choosePop;

    /**
     * The caller receives the edited values in onActivityResult under this requestCode, with
     * RESULT_OK only when save passes validation.
     */
    public static void launch(Activity activity, NewsLiveShare newsLiveShare, int requestCode) {
        Intent intent = new Intent(activity, ActivityEditShareBuilding.class);
        intent.putExtra("newsLiveShare", newsLiveShare);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edit_building);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setStatusBarTrans(true)
                .setTitle(R.string.post_theme)
                .setLineVisibility(View.GONE)
                .setLeftTextClickListener(R.string.sys_cancel,new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the tap to the GrowingIO click agent before closing; cancelling
                        // finishes without setResult, so the caller sees no OK result.
                        VdsAgent.onClick(this, v);
                        finish();
                    }
                });
    }

    @Override
    protected void initView() {
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mEtTheme = (EditText) findViewById(R.id.et_theme);
        mRlImg = (RelativeLayout) findViewById(R.id.rl_img);
        mImgArrow = (ImageView) findViewById(R.id.img_arrow);
        mImgPic = (RoundImageView) findViewById(R.id.img_pic);
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvNumTotal = (TextView) findViewById(R.id.tv_num_total);
        mBtnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void initData() {
        // The watcher is attached before the detail is restored below, so setText on the content
        // field already fires afterTextChanged; a detail of "abc" makes the counter show 3 instead
        // of the "0" set here.
        mEtContent.addTextChangedListener(this);
        mTvNum.setText("0");

        if (getIntent() != null) {
            NewsLiveShare newsLiveShare = (NewsLiveShare) getIntent().getSerializableExtra("newsLiveShare");
            if (newsLiveShare != null) {
                mEtTheme.setText(newsLiveShare.getTheme());
                mEtContent.setText(newsLiveShare.getDetail());

                logo = newsLiveShare.getLogo();
                AbImageDisplay.displayImageWithDefault(mImgPic, logo, R.drawable.transparent_bg);

                picList = newsLiveShare.getPhotoAlbumList();
            }
        }

        // Puts the cursor after the restored theme text rather than at its start.
        mEtTheme.setSelection(mEtTheme.getText().toString().length());

        choosePop = new PictureChoosePop(this, new PictureChoosePop.CallBack() {
            @Override
            public void success(String path) {
                // A chosen picture replaces the cover at once and becomes the logo returned on
                // save.
                logo = path;
                AbImageDisplay.displayImageWithDefault(mImgPic, logo, R.drawable.transparent_bg);
            }
        });

        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops input whose source is exactly one space, so typed spaces never reach the
                // theme; returning null keeps any other input as is.
                if (source.equals(" ")) return "";
                return null;
            }
        };
        // The space filter runs first, then a StringLengthLimit filter built with 4.
        mEtTheme.setFilters(new InputFilter[]{inputFilter, new StringLengthLimit(4)});
    }

    @Override
    protected void setListener() {
        mBtnSave.setOnClickListener(this);
        mRlImg.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);

        if (view == mBtnSave) {
            // The theme is trimmed, so a theme of only spaces counts as empty; content is not
            // trimmed, so whitespace-only content passes the check.
            String theme = mEtTheme.getText().toString().trim();
            String content = mEtContent.getText().toString();

            if (TextUtils.isEmpty(theme)) {
                AbToast.show(R.string.theme_not_null);
                return;
            }

            if (TextUtils.isEmpty(content)) {
                AbToast.show(R.string.content_not_null);
                return;
            }


            Intent intent = new Intent();
            intent.putExtra("theme", theme);
            intent.putExtra("content", content);
            intent.putExtra("logo", logo);
            // Hides the soft keyboard before the result is set and the screen closes.
            AbSUtil.dismissKeyboard(this);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view == mRlImg) {
            // Without an album list, the chooser gets a new list holding just the current logo, or
            // an empty list if there is no logo yet.
            if (picList == null) {
                picList = new ArrayList<>();
                if (logo != null) {
                    picList.add(logo);
                }
            }

            choosePop.refreshData(picList,this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the content's character count, recomputed on each change.
        int mCurNum = s.toString().length();
        mTvNum.setText(String.valueOf(mCurNum));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

}

/*
 * Lets the user rate a cooperation with another broker, or view a rating already given, depending
 * on the isLook extra. startSelf packs the cooperation id, broker info and optional isLook flag
 * into the intent. initData reads those extras, fills the broker header, then loads either the
 * stored judgement (view mode) or the selectable tag list (edit mode). setListener reads isLook,
 * so it depends on initData having already read the extras. In edit mode, star taps update three
 * scores from 1 to 5 and the shared redraw loops repaint each row; tag taps toggle entries in
 * selectLabel, which TagAdapter reads when styling. addJudge submits the scores and tags, and on
 * success posts event 40001 and closes.
 */
package com.kakao.second.cooperation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.CooperationBrokerInfo;
import com.kakao.second.bean.JudgeResult;
import com.kakao.second.bean.JudgeTag;
import com.kakao.second.http.SecondApiManager;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.flowlayout.OnTagClickListener;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 合作管理详情评论页
 */
public class OrderCommentActivity extends CBaseActivity {
    /**
     * Read from the "id" extra and 0 when that extra is absent; the complaint button in the header
     * only opens when this is greater than 0.
     */
    private long cooperationId;
    private RoundImageView ivHead;
    private TextView tvName;
    private TextView tvCompany;
    EditText edtRemark;
    ImageView ivTruthStar1, ivTruthStar2, ivTruthStar3, ivTruthStar4, ivTruthStar5;
    /**
     * Stars are added in on-screen order, so index i holds star i+1; doTruthStartImg relies on
     * this order to light the first N stars.
     */
    List<ImageView> truthStartList = new ArrayList<>();
    /**
     * Sent as realDegree; it starts at 5, so an untouched row still submits 5 even though the star
     * images keep their layout state until a tap.
     */
    int truth_satisfaction = 5;
    ImageView ivTimeStar1, ivTimeStar2, ivTimeStar3, ivTimeStar4, ivTimeStar5;
    List<ImageView> timeStartList = new ArrayList<>();
    /**
     * Sent as punctualDegree, defaulting to 5 like the other rows.
     */
    int time_satisfaction = 5;
    ImageView ivCooperateStar1, ivCooperateStar2, ivCooperateStar3, ivCooperateStar4, ivCooperateStar5;
    List<ImageView> cooperateStartList = new ArrayList<>();
    /**
     * Sent as cooperationDegree, defaulting to 5 like the other rows.
     */
    int cooperateSatisfaction = 5;
    Button btnAddComment;
    TextView tvOtherImpressionTxt;
    private FlowTagLayout mFlowTagLayout;
    private RelativeLayout rvAddEdittext;
    private TagAdapter tagAdapter;
    /**
     * Labels currently chosen. TagAdapter styles a tag as selected exactly when its text is in
     * this list, and addJudge sends this list as judgeTagList. In view mode it holds the tags
     * returned with the stored judgement.
     */
    private List<String> selectLabel = new ArrayList<>();
    private CooperationBrokerInfo brokerInfo;
    /**
     * True opens the screen read-only: the stored judgement is shown and no star, tag or submit
     * interaction is wired.
     */
    private boolean isLook;
    private TextView tvTips;

    /**
     * Omits the isLook extra, so getBooleanExtra falls back to false and the screen opens in edit
     * mode.
     */
    public static void startSelf(Context context, long cooperationId, CooperationBrokerInfo brokerInfo) {
        Intent intent = new Intent(context, OrderCommentActivity.class);
        intent.putExtra("id", cooperationId);
        intent.putExtra("brokerInfo", brokerInfo);
        context.startActivity(intent);
    }

    /**
     * Adds the isLook extra; passing true opens the stored judgement read-only.
     */
    public static void startSelf(Context context, long cooperationId, CooperationBrokerInfo brokerInfo, boolean isLook) {
        Intent intent = new Intent(context, OrderCommentActivity.class);
        intent.putExtra("id", cooperationId);
        intent.putExtra("brokerInfo", brokerInfo);
        intent.putExtra("isLook", isLook);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        // The right-hand header text opens the complaint screen for the same cooperation.
        headerBar = new HeaderBar(this)
                .setTitle(getString(R.string.order_detail_button_evaluate))
                .setRightText(R.string.complaint_add_title_club)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Without a positive id there is no cooperation to complain about, so the
                        // tap does nothing.
                        if (cooperationId > 0) {
                            ComplaintAddActivity.startSelf(OrderCommentActivity.this, cooperationId);
                        }
                    }
                })
                .setLineVisibility(View.VISIBLE);
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_grey_1));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_club_order_commnet_detail);
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    @Override
    protected void initView() {
        ivHead = findViewById(R.id.ivHead);
        tvName = findViewById(R.id.tvName);
        tvCompany = findViewById(R.id.tvCommpany);
        edtRemark = findViewById(R.id.edtText_add_mark);
        ivTruthStar1 = findViewById(R.id.iv_truth_star1);
        ivTruthStar2 = findViewById(R.id.iv_truth_star2);
        ivTruthStar3 = findViewById(R.id.iv_truth_star3);
        ivTruthStar4 = findViewById(R.id.iv_truth_star4);
        ivTruthStar5 = findViewById(R.id.iv_truth_star5);
        truthStartList.add(ivTruthStar1);
        truthStartList.add(ivTruthStar2);
        truthStartList.add(ivTruthStar3);
        truthStartList.add(ivTruthStar4);
        truthStartList.add(ivTruthStar5);
        ivTimeStar1 = findViewById(R.id.iv_time_star1);
        ivTimeStar2 = findViewById(R.id.iv_time_star2);
        ivTimeStar3 = findViewById(R.id.iv_time_star3);
        ivTimeStar4 = findViewById(R.id.iv_time_star4);
        ivTimeStar5 = findViewById(R.id.iv_time_star5);
        timeStartList.add(ivTimeStar1);
        timeStartList.add(ivTimeStar2);
        timeStartList.add(ivTimeStar3);
        timeStartList.add(ivTimeStar4);
        timeStartList.add(ivTimeStar5);
        ivCooperateStar1 = findViewById(R.id.iv_corpreate_star1);
        ivCooperateStar2 = findViewById(R.id.iv_corpreate_star2);
        ivCooperateStar3 = findViewById(R.id.iv_corpreate_star3);
        ivCooperateStar4 = findViewById(R.id.iv_corpreate_star4);
        ivCooperateStar5 = findViewById(R.id.iv_corpreate_star5);
        cooperateStartList.add(ivCooperateStar1);
        cooperateStartList.add(ivCooperateStar2);
        cooperateStartList.add(ivCooperateStar3);
        cooperateStartList.add(ivCooperateStar4);
        cooperateStartList.add(ivCooperateStar5);
        btnAddComment = findViewById(R.id.btnAddComment);
        tvOtherImpressionTxt = findViewById(R.id.tv_other_impression_txt);
        mFlowTagLayout = findViewById(R.id.mFlowTagLayout);
        rvAddEdittext = findViewById(R.id.rv_add_edittext);
        tvTips = findViewById(R.id.tv_tips);
        // The adapter must exist before the click listener below runs, because that listener reads
        // tag text back from tagAdapter.getList().
        tagAdapter = new TagAdapter(this, R.layout.item_assistant_judge_label);
        mFlowTagLayout.setAdapter(tagAdapter);

        mFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // In view mode tags only display the stored selection, so taps are ignored.
                if (isLook) return;
                // Selection is tracked by text, not by position. Tapping an unselected tag adds
                // its text and tapping it again removes the first matching entry.
                String txt = tagAdapter.getList().get(position);
                if (selectLabel.contains(txt)) {
                    selectLabel.remove(txt);
                } else {
                    selectLabel.add(txt);
                }
                // Forces convert to run again so the tapped tag switches between the selected and
                // normal styles.
                tagAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        cooperationId = getIntent().getLongExtra("id", 0);
        // May be null; the header views then keep whatever the layout shows.
        brokerInfo = (CooperationBrokerInfo) getIntent().getSerializableExtra("brokerInfo");
        isLook = getIntent().getBooleanExtra("isLook", false);
        if (brokerInfo != null) {
            AbImageDisplay.display(ivHead, brokerInfo.getPicUrl());
            tvName.setText(brokerInfo.getBrokerName());
            tvCompany.setText(brokerInfo.getCompanyName());
        }
        // View mode needs only the saved judgement, whose tags also fill the tag area; edit mode
        // needs the full list of tags the user can choose from.
        if (isLook) {
            getJudgeResult();
        } else {
            getJudgeTagList();
        }
    }

    @Override
    protected void setListener() {
        // Star and submit listeners are attached only in edit mode, so in view mode the stars
        // drawn from the saved result cannot be changed.
        if (!isLook) {
            ivTruthStar1.setOnClickListener(this);
            ivTruthStar2.setOnClickListener(this);
            ivTruthStar3.setOnClickListener(this);
            ivTruthStar4.setOnClickListener(this);
            ivTruthStar5.setOnClickListener(this);
            ivTimeStar1.setOnClickListener(this);
            ivTimeStar2.setOnClickListener(this);
            ivTimeStar3.setOnClickListener(this);
            ivTimeStar4.setOnClickListener(this);
            ivTimeStar5.setOnClickListener(this);
            ivCooperateStar1.setOnClickListener(this);
            ivCooperateStar2.setOnClickListener(this);
            ivCooperateStar3.setOnClickListener(this);
            ivCooperateStar4.setOnClickListener(this);
            ivCooperateStar5.setOnClickListener(this);
            findViewById(R.id.tv_add).setOnClickListener(this);
            btnAddComment.setOnClickListener(this);
            btnAddComment.setVisibility(View.VISIBLE);
            rvAddEdittext.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
        } else {
            btnAddComment.setVisibility(View.GONE);
            rvAddEdittext.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Each star tap sets its row's score to that star's position and redraws the row; for
        // example, tapping iv_time_star3 sets time_satisfaction to 3, lights time stars 1–3 and
        // clears 4–5.
        int id = view.getId();
        if (id == R.id.iv_truth_star1) {
            truth_satisfaction = 1;
            doTruthStartImg(truth_satisfaction);
        } else if (id == R.id.iv_truth_star2) {
            truth_satisfaction = 2;
            doTruthStartImg(truth_satisfaction);
        } else if (id == R.id.iv_truth_star3) {
            truth_satisfaction = 3;
            doTruthStartImg(truth_satisfaction);
        } else if (id == R.id.iv_truth_star4) {
            truth_satisfaction = 4;
            doTruthStartImg(truth_satisfaction);
        } else if (id == R.id.iv_truth_star5) {
            truth_satisfaction = 5;
            doTruthStartImg(truth_satisfaction);
        } else if (id == R.id.iv_time_star1) {
            time_satisfaction = 1;
            doTimeStartImg(time_satisfaction);
        } else if (id == R.id.iv_time_star2) {
            time_satisfaction = 2;
            doTimeStartImg(time_satisfaction);
        } else if (id == R.id.iv_time_star3) {
            time_satisfaction = 3;
            doTimeStartImg(time_satisfaction);
        } else if (id == R.id.iv_time_star4) {
            time_satisfaction = 4;
            doTimeStartImg(time_satisfaction);
        } else if (id == R.id.iv_time_star5) {
            time_satisfaction = 5;
            doTimeStartImg(time_satisfaction);
        } else if (id == R.id.iv_corpreate_star1) {
            cooperateSatisfaction = 1;
            doCooperateStartImg(cooperateSatisfaction);
        } else if (id == R.id.iv_corpreate_star2) {
            cooperateSatisfaction = 2;
            doCooperateStartImg(cooperateSatisfaction);
        } else if (id == R.id.iv_corpreate_star3) {
            cooperateSatisfaction = 3;
            doCooperateStartImg(cooperateSatisfaction);
        } else if (id == R.id.iv_corpreate_star4) {
            cooperateSatisfaction = 4;
            doCooperateStartImg(cooperateSatisfaction);
        } else if (id == R.id.iv_corpreate_star5) {
            cooperateSatisfaction = 5;
            doCooperateStartImg(cooperateSatisfaction);
        } else if (id == R.id.tv_add) {
            // The input is trimmed, so text made only of spaces counts as empty and shows the
            // prompt instead of adding a tag.
            String txt = edtRemark.getText().toString().trim();
            if (StringUtil.isNull(txt)) {
                AbToast.show(getString(R.string.assistant_add_label));
                return;
            }
            // Duplicates are checked against every tag shown, not only the selected ones. A new
            // custom tag is added both as selected and as a shown tag, so it appears highlighted
            // straight away.
            if (tagAdapter.getList().contains(txt)) {
                AbToast.show(getString(R.string.assistant_existing_same_label));
            } else {
                selectLabel.add(txt);
                tagAdapter.add(txt);
            }
        } else if (id == R.id.btnAddComment) {
            // Submits whatever the three scores and selectLabel hold at this moment.
            addJudge();
        }
    }

    /**
     * Lights the first size stars of the truth row and clears the rest. With size 4, indices 0–3
     * become selected and index 4 normal. A size of 0 or less lights none, and anything above 5
     * lights all five.
     */
    private void doTruthStartImg(int size) {
        for (int i = 0; i < truthStartList.size(); i++) {
            if (i < size) {
                truthStartList.get(i).setBackgroundResource(R.drawable.zs_btn_comment_star_selected);
            } else {
                truthStartList.get(i).setBackgroundResource(R.drawable.zs_btn_comment_star);
            }
        }
    }

    /**
     * Same rule as doTruthStartImg, applied to the punctuality row.
     */
    private void doTimeStartImg(int size) {
        for (int i = 0; i < timeStartList.size(); i++) {
            if (i < size) {
                timeStartList.get(i).setBackgroundResource(R.drawable.zs_btn_comment_star_selected);
            } else {
                timeStartList.get(i).setBackgroundResource(R.drawable.zs_btn_comment_star);
            }
        }
    }

    /**
     * Same rule as doTruthStartImg, applied to the cooperation row.
     */
    private void doCooperateStartImg(int size) {
        for (int i = 0; i < cooperateStartList.size(); i++) {
            if (i < size) {
                cooperateStartList.get(i).setBackgroundResource(R.drawable.zs_btn_comment_star_selected);
            } else {
                cooperateStartList.get(i).setBackgroundResource(R.drawable.zs_btn_comment_star);
            }
        }
    }

    /**
     * Builds the request from the cooperation id, the three scores and the selected labels in the
     * order they were chosen.
     */
    private void addJudge() {
        Map<String, Object> params = new HashMap<>();
        params.put("cooperationId", cooperationId);
        params.put("realDegree", truth_satisfaction);
        params.put("punctualDegree", time_satisfaction);
        params.put("cooperationDegree", cooperateSatisfaction);
        params.put("judgeTagList", selectLabel);
        // The request is tied to the activity's destroy lifecycle and shows netWorkLoading while
        // it runs.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().addJudge(params), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> value) {
                // Only code 0 counts as success. Other listeners are told through an EventBus
                // message with what = 40001 before the screen closes; any other code leaves the
                // screen open and does nothing here.
                if (value != null && value.getCode() == 0) {
                    BaseResponse<Object> response = new BaseResponse<>();
                    response.setWhat(40001);
                    EventBus.getDefault().post(response);
                    finish();
                }
            }
        });
    }

    /**
     * Inner (non-static) class so convert can read the activity's selectLabel and resources.
     */
    private class TagAdapter extends CommonBaseAdapter<String> {

        public TagAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(ViewBaseHolder helper, String item, int position) {
            TextView textView = (TextView) helper.getView(R.id.tag);
            textView.setText((CharSequence) getItem(position));
            if (selectLabel.contains(getItem(position))) {
                textView.setBackgroundResource(R.drawable.tag_assistant_evaluate_select);
                textView.setTextColor(getResources().getColor(R.color.assistant_color_ff801a));
            } else {
                textView.setBackgroundResource(R.drawable.tag_assistant_evaluate_normal);
                textView.setTextColor(getResources().getColor(R.color.sys_grey_1));
            }
        }
    }

    /**
     * Loads the tags that can be chosen in edit mode.
     */
    private void getJudgeTagList() {
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getJudgeTagList(), bindToLifecycleDestroy(), new NetSubscriber<JudgeTag>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<JudgeTag> value) {
                if (value != null && value.getCode() == 0) {
                    // Clearing both the shown tags and the selection first means a repeated load
                    // replaces the list instead of appending to it, and drops any custom tags
                    // added earlier.
                    tagAdapter.clear();
                    selectLabel.clear();
                    tagAdapter.addAll(value.getData().getItems());
                }
            }
        });
    }

    /**
     * Loads the saved judgement for view mode and draws each star row from its stored degree.
     */
    private void getJudgeResult() {
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getJudgeResult(cooperationId), bindToLifecycleDestroy(), new NetSubscriber<JudgeResult>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<JudgeResult> value) {
                if (value != null && value.getCode() == 0) {
                    JudgeResult judgeResult = value.getData();
                    if (judgeResult != null) {
                        doTruthStartImg(judgeResult.getRealDegree());
                        doTimeStartImg(judgeResult.getPunctualDegree());
                        doCooperateStartImg(judgeResult.getCooperationDegree());
                        // Tags come back as beans, and only their content text is kept, since
                        // selection and display both work on plain strings.
                        List<JudgeResult.JudgeTagListBean> judgeTagList = judgeResult.getJudgeTagList();
                        if (judgeTagList != null) {
                            for (JudgeResult.JudgeTagListBean bean : judgeTagList) {
                                selectLabel.add(bean.getContent());
                            }
                            // The adapter is filled from selectLabel itself, so only the saved
                            // tags are shown and every one of them is styled as selected.
                            tagAdapter.addAll(selectLabel);
                        }
                    }
                }
            }
        });
    }
}

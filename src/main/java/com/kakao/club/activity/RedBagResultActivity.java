/*
 * Shows the outcome of a red-envelope game from a RedBagResultBean, which the caller supplies
 * through startForResult under RESULT_BEAN_KEY. All views are filled in initView, and initData
 * does nothing. The summary shows the number of envelopes grabbed, the dog image and name, the
 * formatted amount and an optional rank. One of two description blocks is chosen by comparing the
 * count with the bean's default count. Both the back key and the back image finish through
 * finishWithResult, so the caller always gets RESULT_CODE_FOR_GAME_RESULT. The share button passes
 * rlayoutContent to RedEnvelopDialogs.shareToClub.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.ImageSelectHelper;
import com.kakao.club.view.RedEnvelopDialogs;
import com.kakao.common.utils.SpanUtils;
import com.kakao.topbroker.bean.redbag.RedBagResultBean;
import com.kakao.topbroker.utils.NumberUtils;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

//抢红包结果页
public class RedBagResultActivity extends CBaseActivity {

    /**
     * Result code 1002, returned to the caller on every exit path.
     */
    public static int RESULT_CODE_FOR_GAME_RESULT = 1002;
    public static String RESULT_BEAN_KEY = "result_bean_key";
    private RelativeLayout rlayoutContent;
    private TextView txtGetRedPackNum;
    private RoundStrokeImageView imgDogType;
    private TextView txtDogType;
    private TextView txtDogTypeDescription;
    private TextView txtDogTypeDescription2;
    private ImageView imgBack;
    private TextView txtTitle;
    private TextView txtShareImg;
    private TextView txtRedPackValue;
    private TextView txtPlayGameRank;
    private RelativeLayout rlayoutContent1;
    private RelativeLayout rlayoutContent2;

    RedBagResultBean redBagResultBean;

    /**
     * The raw amount is divided by this before formatting.
     */
    private static final double MONEY_FEN_MU = 1000.0;  //金额换算系数

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_red_bag_result);
    }

    /**
     * The caller receives RESULT_CODE_FOR_GAME_RESULT back under the requestCode it passes here.
     */
    public static void startForResult(Activity context, RedBagResultBean redBagResultBean, int requestCode){
        Intent intent = new Intent(context,RedBagResultActivity.class);
        intent.putExtra(RESULT_BEAN_KEY,redBagResultBean);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initView() {
        imgBack=(ImageView)findViewById(R.id.img_back);
        txtTitle=(TextView)findViewById(R.id.txt_title);
        rlayoutContent =(RelativeLayout) findViewById(R.id.rlayoutContent);
        txtGetRedPackNum =(TextView) findViewById(R.id.txt_get_red_pack_num);
        imgDogType=(RoundStrokeImageView) findViewById(R.id.img_dog_type);
        txtDogType =(TextView) findViewById(R.id.txt_dog_type);
        rlayoutContent1 =(RelativeLayout) findViewById(R.id.rlayout_content_1);
        txtDogTypeDescription =(TextView) findViewById(R.id.txt_dog_type_description);
        txtRedPackValue =(TextView) findViewById(R.id.txt_red_pack_value);
        txtPlayGameRank =(TextView) findViewById(R.id.txt_play_game_rank);
        rlayoutContent2 =(RelativeLayout) findViewById(R.id.rlayout_content_2);
        txtDogTypeDescription2 =(TextView) findViewById(R.id.txt_dog_type_description_2);
        txtShareImg=(TextView)findViewById(R.id.txt_share_img);

        // The bean must be in the intent. Every line below dereferences it, so a missing extra
        // makes getSerializableExtra return null and initView throw.
        redBagResultBean=(RedBagResultBean)getIntent().getSerializableExtra(RESULT_BEAN_KEY);

        txtTitle.setText(getResources().getString(R.string.title_txt_game_result));
        txtGetRedPackNum.setText(new SpanUtils()
                .append("抢到了 ")
                .append(redBagResultBean.getCount()+"")
                .setForegroundColor(getResources().getColor(R.color.color_yellow_f8e71c))
                .append(" 个红包")
                .create());

        // getDogNum is treated as 1-based here, so dog number 3 selects image index 2.
        imgDogType.setImageResource(ImageSelectHelper.getImageByIndex(redBagResultBean.getDogNum()-1));

        txtDogType.setText(redBagResultBean.getDog());
        // The amount is divided by 1000.0 before formatMoney; a raw 12340 becomes 12.34.
        String moneyTextFen=NumberUtils.formatMoney(redBagResultBean.getMoney()/MONEY_FEN_MU);
        txtRedPackValue.setText(new SpanUtils()
                .append("¥ ")
                .append(moneyTextFen)
                .create());

        // A rank of 0 hides the rank line with INVISIBLE, so the view keeps its space in the
        // layout. Any other rank shows "第 N 名".
        if (redBagResultBean.getRank()==0){
            txtPlayGameRank.setVisibility(View.INVISIBLE);
        }else{
            txtPlayGameRank.setVisibility(View.VISIBLE);
            txtPlayGameRank.setText(new SpanUtils()
                    .append("恭喜！您获得抢红包游戏 ")
                    .append("第 "+redBagResultBean.getRank()+" 名")
                    .setForegroundColor(getResources().getColor(R.color.color_red_ff2156))
                    .create());
        }
        // Below the default count, block 2 is shown, and otherwise block 1. For example, 8 of 10
        // shows block 2, while 10 of 10 shows block 1. The dog description goes into whichever
        // block is visible.
        if (redBagResultBean.getCount() < redBagResultBean.getDefaultCount()){
            rlayoutContent2.setVisibility(View.VISIBLE);
            rlayoutContent1.setVisibility(View.GONE);
            txtDogTypeDescription2.setText(redBagResultBean.getDogDescription());
        }else{
            rlayoutContent2.setVisibility(View.GONE);
            rlayoutContent1.setVisibility(View.VISIBLE);
            txtDogTypeDescription.setText(redBagResultBean.getDogDescription());
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same exit as the back image, so the result code is set
        // here as well.
        finishWithResult();
    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(this);
        txtShareImg.setOnClickListener(this);
    }

    private void finishWithResult(){
        // Only a result code is set, without a data intent.
        setResult(RESULT_CODE_FOR_GAME_RESULT);
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.img_back://返回
                finishWithResult();
                break;
            case R.id.txt_share_img://分享截图
                // Only rlayoutContent and its children are passed for sharing.
                RedEnvelopDialogs.shareToClub(this,rlayoutContent);
                break;
            default:
                break;
        }
    }

}

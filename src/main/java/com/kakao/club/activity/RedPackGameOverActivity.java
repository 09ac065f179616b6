/*
 * Game-over screen for the red-envelope game, built from a RedBagActivityDetailBean passed through
 * startForResult under RESULT_BEAN_KEY. initView reads the bean and fills the views: the number
 * grabbed, a threshold message, the dog image and texts, and the remaining lives. initData then
 * compares this round with the last best score and may show a dialog. Only the "play again" button
 * sets RESULT_CODE_FOR_GAME before finishing. The back key and the back image finish without
 * setting a result. With no lives left, the play-again button is removed from the layout.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.kakao.topbroker.bean.redbag.RedBagActivityDetailBean;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

//抢红包游戏结束页面
public class RedPackGameOverActivity extends CBaseActivity {


    /**
     * Holds the same key string as RedBagResultActivity.RESULT_BEAN_KEY, though the two are
     * separate fields.
     */
    public static String RESULT_BEAN_KEY = "result_bean_key";
    /**
     * Result code 1001, set only when the player taps play again.
     */
    public static final int RESULT_CODE_FOR_GAME=1001;

    private RelativeLayout rlayoutContent;
    private TextView txtGetRedPackNum;
    private TextView txtDescription;
    private RoundStrokeImageView imgDogType;
    private TextView txtDogType;
    private TextView txtDogTypeDescription;
    private TextView txtPlayGameOpportunity;
    private TextView txtPlayAgain;
    private TextView txtShareImg;
    private ImageView imgBack;
    private TextView txtTitle;


    RedBagActivityDetailBean redBagActivityDetailBean;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_red_pack_game_over);
    }

    public static void startForResult(Activity context,RedBagActivityDetailBean redBagActivityDetailBean,int requestcode){
        Intent intent = new Intent(context,RedPackGameOverActivity.class);
        intent.putExtra(RESULT_BEAN_KEY,redBagActivityDetailBean);
        context.startActivityForResult(intent,requestcode);
    }

    @Override
    protected void initData() {
        // Reads the bean that initView stores, so initView must run before this.
        showDialogTips(redBagActivityDetailBean);
    }

    @Override
    protected void initView() {

        imgBack=(ImageView)findViewById(R.id.img_back);
        txtTitle=(TextView)findViewById(R.id.txt_title);
        rlayoutContent =(RelativeLayout) findViewById(R.id.rlayout_content);
        txtGetRedPackNum =(TextView) findViewById(R.id.txt_get_red_pack_num);
        txtDescription =(TextView) findViewById(R.id.txt_description);
        imgDogType=(RoundStrokeImageView) findViewById(R.id.img_dog_type);
        txtDogType =(TextView) findViewById(R.id.txt_dog_type);
        txtDogTypeDescription =(TextView) findViewById(R.id.txt_dog_type_description);
        txtPlayGameOpportunity =(TextView) findViewById(R.id.txt_play_game_opportunity);
        txtPlayAgain=(TextView)findViewById(R.id.txt_play_again);
        txtShareImg=(TextView)findViewById(R.id.txt_share_img);

        redBagActivityDetailBean=(RedBagActivityDetailBean)getIntent().getSerializableExtra(RESULT_BEAN_KEY);

        txtTitle.setText(getResources().getString(R.string.title_txt_game_over));
        txtGetRedPackNum.setText(new SpanUtils()
                                    .append("抢到了 ")
                                    .append(redBagActivityDetailBean.getCount()+"")
                                .setForegroundColor(getResources().getColor(R.color.color_yellow_f8e71c))
                                    .append(" 个红包")
                                    .create());
        //未达到标准
        if(redBagActivityDetailBean.getDefaultCount() > redBagActivityDetailBean.getCount()){
            // The not-reached branch is taken when the default count is above the count. With a
            // default of 10 and a count of 8, the text says "少于10" and names the dog. A count of
            // exactly 10 takes the other branch, which says "超过10".
            txtDescription.setText(new SpanUtils()
                                    .append("您抢到的红包")
                                    .append("少于"+redBagActivityDetailBean.getDefaultCount())
                                    .setForegroundColor(getResources().getColor(R.color.color_red_ff2156))
                                    .append("个，不能参与瓜分奖金哦，还好有")
                                    .append("【"+redBagActivityDetailBean.getDog()+"】")
                                    .setForegroundColor(getResources().getColor(R.color.color_red_ff2156))
                                    .append("陪你")
                                    .create());
        }else{
            txtDescription.setText(new SpanUtils()
                                    .append("您抢到的红包")
                                    .append("超过"+redBagActivityDetailBean.getDefaultCount())
                                    .setForegroundColor(getResources().getColor(R.color.color_red_ff2156))
                                    .append("个，恭喜您获得参与瓜分奖金的名额")
                                    .create());
        }

        // Unlike the result screen, getDogNum is used as the image index as it is, with no minus
        // one.
        imgDogType.setImageResource(ImageSelectHelper.getImageByIndex(redBagActivityDetailBean.getDogNum()));
        txtDogType.setText(redBagActivityDetailBean.getDog());
        txtDogTypeDescription.setText(redBagActivityDetailBean.getDogDescription());

        // With lives above 0, the remaining count is shown. Otherwise the lives line becomes
        // INVISIBLE and keeps its space, and the play-again button becomes GONE, so there is no
        // way to send RESULT_CODE_FOR_GAME.
        if(redBagActivityDetailBean.getLives()>0){
            txtPlayGameOpportunity.setText(new SpanUtils()
                    .append("还有 ")
                    .append(""+redBagActivityDetailBean.getLives())
                    .append(" 次游戏机会")
                    .create());
        }else{
            txtPlayGameOpportunity.setVisibility(View.INVISIBLE);
            txtPlayAgain.setVisibility(View.GONE);
        }

    }


    /**
     * 展示提示弹窗
     */
    private void showDialogTips(RedBagActivityDetailBean bean) {
        // No dialog appears when there is no last best (0) or when this round at least equals it.
        // With a last best of 15 and 12 this round, the dialog shows. With 12 and 12, it does not.
        if(0 == bean.getLastTopCount() || bean.getLastTopCount() <= bean.getPostCount()){
            return;
        }
        // The message quotes this round's count, getPostCount, not getCount.
        String text = "本轮游戏抢到红包 "+bean.getPostCount() +" 个，未超过最好成绩，已为您自动恢复最高红包数量";
        RedEnvelopDialogs.RedBagCompareDialog dialog = new RedEnvelopDialogs.RedBagCompareDialog(this,text);
        dialog.show();
        // The dialog is reported to VdsAgent only after it is shown.
        VdsAgent.showDialog((Dialog) dialog);
    }

    private void finishWithResult(){
        setResult(RESULT_CODE_FOR_GAME);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key finishes without setting a result code, so the caller gets the default
        // result.
        finish();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(this);
        txtPlayAgain.setOnClickListener(this);
        txtShareImg.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_play_again://再玩一次游戏
                // Play again is the only path that sets RESULT_CODE_FOR_GAME.
                finishWithResult();
                break;
            case R.id.txt_share_img:
                RedEnvelopDialogs.shareToClub(this,rlayoutContent);
                break;
            default:
                break;
        }
    }

}

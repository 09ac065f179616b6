/*
 * Shows the signed-in broker's credit comparison screen: a header with the broker's own cover
 * picture, name, rank, score and like count, a list of other brokers drawn by
 * CreditCompareAdapter, and a footer that opens the broker friend list. initData sizes the cover,
 * wires the adapter and loads the list, and the response is kept in mCompareData, which both
 * setView and the adapter read. Like and unlike taps come back from the adapter subclass into
 * setLike and setCancelLike, which change the row's bean only after the server reports success.
 * Tapping the cover lets the user shoot or pick a photo; onActivityResult routes it into
 * uploadThemePic, with camera shots cropped first, and the uploaded file's URL is then saved as
 * the new cover. The header bar's right text asks for confirmation before leaving the comparison
 * and closes the screen once the server accepts.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.RoundImageView;
import com.kakao.club.activity.MyFriendActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerCreditCompareListBean;
import com.kakao.topbroker.bean.get.BrokerCreditCompareResultDTO;
import com.kakao.topbroker.bean.post.UploadCreditPersonTheme;
import com.kakao.topbroker.control.credit.adapter.CreditCompareAdapter;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.kakao.topbroker.support.utils.AbPermission;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.xg.photoselectlibrary.ClipImageActivity;
import com.xg.photoselectlibrary.ImageUtil;
import com.xg.photoselectlibrary.PhotoSingleSelectActivity;

import java.io.File;

/**
 * des:诚信PK
 */

public class CreditCompareActivity extends CBaseActivity {

    private RecyclerView rv_data;

    /**
     * Header row views are looked up inside this inflated view, not in the activity layout,
     * because the whole block is added to the RecyclerView as its first item.
     */
    private View headerView;
    private ImageView img_my_theme;
    private TextView tv_name;
    private RoundImageView img_head;
    private TextView tv_my_order;
    private TextView tv_credit_score;
    private TextView tv_like_num;
    private ImageView img_like;

    private TextView footerView;

    private CreditCompareAdapter mAdapter;

    private ImageUtil imageUtil;

    /**
     * Target file of the last camera launch; onActivityResult only sends a camera result to the
     * cropper while this is non-null.
     */
    private File mCameraPhoto;

    /**
     * Request codes shared by showSelectPhoto, ClipImageActivity and onActivityResult, so they
     * must stay distinct from each other.
     */
    private final static int CAMERA_SELECT_THEME_PIC        = 1;
    private final static int LOCAL_SELECT_THEME_PIC         = 2;
    private final static int LOCAL_CROP_THEME_PIC           = 3;

    /**
     * Last non-null list response; it stays null until getComareList gets data back, and setView
     * reads it without a null check.
     */
    private BrokerCreditCompareResultDTO mCompareData;

    public static void start(Context ctx){
        Intent intent = new Intent(ctx, CreditCompareActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_compare);
    }

    @Override
    protected void initView() {
        rv_data = (RecyclerView)findView(R.id.rv_data);
        // Inflated without a parent so RecyclerBuild can attach it as the list header in initData.
        headerView = LayoutInflater.from(this).inflate(R.layout.credit_compare_header,null);
        img_my_theme = (ImageView)headerView.findViewById(R.id.img_my_theme);
        tv_my_order = (TextView)headerView.findViewById(R.id.tv_my_order);
        tv_my_order.setVisibility(View.VISIBLE);
        tv_name = (TextView)headerView.findViewById(R.id.tv_name);
        tv_like_num = (TextView)headerView.findViewById(R.id.tv_like_num);
        img_like = (ImageView)headerView.findViewById(R.id.img_like);
        tv_credit_score = (TextView)headerView.findViewById(R.id.tv_credit_score);
        img_head = (RoundImageView)headerView.findViewById(R.id.img_head);

        // Footer is built in code: full width, 55 dp high, centred blue text on white; taps on it
        // are handled in widgetClick.
        footerView = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.dip2px(55));
        footerView.setGravity(Gravity.CENTER);
        footerView.setLayoutParams(lp);
        footerView.setBackgroundResource(R.color.white);
        footerView.setText(R.string.attention_more_people);
        footerView.setTextSize(16);
        footerView.setTextColor(Color.parseColor("#0091e8"));
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        // The right-hand text does not leave at once; it opens the confirmation dialog in
        // showSetting.
        headerBar.setTitle(R.string.credit_compare)
                .setRightText(R.string.sys_exit)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showSetting();
                    }
                });
        headerBar.getRightText().setTextColor(Color.parseColor("#666666"));
    }
    @Override
    protected void initData() {
        imageUtil = new ImageUtil(this);
        // Deferred with post so the size change runs once the header has been attached and has
        // layout params.
        img_my_theme.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = img_my_theme.getLayoutParams();
                layoutParams.width = ScreenUtil.getDisplayWidth();
                // Keeps a 750:425 aspect ratio at full screen width; a 1080 px wide display gives
                // 1080*425/750 = 612 px with integer division.
                layoutParams.height = layoutParams.width*425/750;
                img_my_theme.setLayoutParams(layoutParams);
            }
        });

        // Anonymous subclass forwards the adapter's like and unlike callbacks to this activity's
        // network calls.
        mAdapter = new CreditCompareAdapter(this){
            @Override
            protected void setLike(BrokerCreditCompareListBean data) {
                CreditCompareActivity.this.setLike(data);
            }

            @Override
            protected void setCancelLike(BrokerCreditCompareListBean data) {
                CreditCompareActivity.this.setCancelLike(data);
            }
        };

        new RecyclerBuild(rv_data)
                .bindAdapter(mAdapter,true)
                .setLinerLayout(true)
                .addHeadView(headerView)
                .addFootView(footerView);
        // Loads the list once at start; header text and list rows stay empty until this response
        // arrives.
        getComareList();
    }

    @Override
    protected void setListener() {
        setOnclickLis(img_my_theme,this);
        setOnclickLis(footerView,this);
        // Fades the cover picture out as the list scrolls up and back in as it scrolls down.
        rv_data.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running sum of vertical scroll deltas received since the listener was added.
            private int scrollY = 0;//滑动的距离

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Height is 0 before layout; returning here also keeps the division below from
                // dividing by zero.
                if(img_my_theme.getHeight() == 0){
                    return;
                }
                scrollY += dy;
                // Once scrolled past the cover's full height the cover stays fully transparent.
                if(scrollY >= img_my_theme.getHeight()){
                    img_my_theme.setAlpha(0);
                }else {
                    // Integer alpha on the 0 to 255 scale, falling linearly with scroll; with a
                    // 600 px cover and scrollY 300, 300*255/600 = 127 and alpha is 255 - 127 =
                    // 128.
                    img_my_theme.setAlpha(255 - scrollY * 255 / img_my_theme.getHeight());
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if(v == footerView){
            // Footer opens the friend screen in its all-brokers mode so the user can follow more
            // people.
            MyFriendActivity.startMyFriendActivity(this,MyFriendActivity.ALL_BROKER);
        }
        else if(v == img_my_theme){
            showSelectPhoto(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case CAMERA_SELECT_THEME_PIC:
                // A camera result carries no path, so the file saved in mCameraPhoto goes to the
                // cropper, whose output returns under LOCAL_CROP_THEME_PIC.
                if(mCameraPhoto != null && resultCode == RESULT_OK){
                    ClipImageActivity.startForResult(this,mCameraPhoto.getAbsolutePath(),LOCAL_CROP_THEME_PIC);
                }
                break;
            case LOCAL_SELECT_THEME_PIC:
                // Album picks are uploaded directly without cropping; only a non-null intent is
                // checked, and the path comes from the "photoPath" extra.
                if(data != null){
                    uploadThemePic(data.getStringExtra("photoPath"));
                }
                break;
            case LOCAL_CROP_THEME_PIC:
                // The cropper returns the cropped file's path in the "clip_result" extra.
                if(data != null){
                    uploadThemePic(data.getStringExtra("clip_result"));
                }
                break;
            default:
                break;
        }

    }

    private void uploadThemePic(final String photoPath){
        // A missing or empty path ends here, so a cancelled pick uploads nothing.
        if(photoPath == null || "".equals(photoPath)){
            return;
        }
        // Uploads the file first; on success getData holds the remote URL, the local file is shown
        // in the header at once and the URL is then saved as the cover. On failure only a toast
        // appears and the cover is unchanged.
        UploadUtils.getInstance().upLoadCustomer(netWorkLoading, photoPath, new ACallBack() {
            @Override
            public void onSuccess() {
                String url = (String)getData();
                imageUtil.displayImage(photoPath,img_my_theme);
                uploadTheme(url);
            }

            @Override
            public void onError(String error) {
                AbToast.show(R.string.upload_failed);
            }
        });
    }
 //获取对比列表
    private void getComareList(){
        // Fetches the comparison for the current broker id; the subscription is bound to the
        // activity's destroy lifecycle.
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getCompareList(AbUserCenter.getBrokerID()),
                bindToLifecycleDestroy(),new NetSubscriber<BrokerCreditCompareResultDTO>(netWorkLoading){

                    @Override
                    public void onNext(KKHttpResult<BrokerCreditCompareResultDTO> result) {
                        mCompareData = result.getData();
                        // A null payload leaves both the header and the list as they were.
                        if(mCompareData != null){
                            setView();
                            mAdapter.setCompareData(mCompareData);
                        }
                    }
                });
    }
    //设置点赞
    private void setLike(final BrokerCreditCompareListBean item){
        // Null rows are ignored, so no request is sent.
        if(item == null){
            return;
        }
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().likeFriend(item.getBrokerId()),
                bindToLifecycleDestroy(),new NetSubscriber<Object>(){

                    @Override
                    public void onNext(KKHttpResult result) {
                        // Local state changes only when the result code equals the success code:
                        // the flag becomes 1, the count goes up by one and the whole adapter
                        // redraws.
                        if(result.getCode() == result.getSuccessCode()) {
                            item.setIsUpvotedByMe(1);
                            item.setUpvotedCount(item.getUpvotedCount()+1);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }
    //取消点赞
    private void setCancelLike(final BrokerCreditCompareListBean item) {
        if (item == null) {
            return;
        }
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().cancelLikeFriend(item.getBrokerId()),
                bindToLifecycleDestroy(), new NetSubscriber<Object>() {

                    @Override
                    public void onNext(KKHttpResult result) {
                        // Mirror of setLike: on success the flag becomes 0 and the count drops by
                        // one; any other code leaves the row as it is.
                        if(result.getCode() == result.getSuccessCode()) {
                            item.setIsUpvotedByMe(0);
                            item.setUpvotedCount(item.getUpvotedCount()-1);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    //退出对比
    private void closeCompare(){
        // Sends status 0 to leave the comparison; the screen closes only when the server returns
        // the success code, otherwise it stays open.
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().changeCreditCompareStatus(0),
                bindToLifecycleDestroy(),new NetSubscriber<Object>(netWorkLoading){
                    @Override
                    public void onNext(KKHttpResult<Object> result) {
                        if (result.getCode() == result.getSuccessCode()) {
                            finish();
                        }
                    }

                });
    }

    //上传封面

    private void uploadTheme(String coverUrl){
        // The cover URL from the file upload is wrapped in a request body as the cover background
        // picture.
        UploadCreditPersonTheme uploadCreditPersonTheme = new UploadCreditPersonTheme();
        uploadCreditPersonTheme.setCoverBackgroundPicUrl(coverUrl);
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().uploadPersonalTheme(uploadCreditPersonTheme),
                bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading){
                    @Override
                    public void onNext(KKHttpResult<Object> result) {
                        if (result.getCode() == result.getSuccessCode()) {
                            // Only success gives feedback here; a non-success code ends silently.
                            AbToast.show(R.string.upload_theme_sucess);
                        }
                    }
                });
    }

    private void setView(){
        // The broker's own entry must be present, since every header field below reads it without
        // a check.
        BrokerCreditCompareListBean myData = mCompareData.getMyBrokerCreditCompare();


        // Falls back to the bundled cover drawable when the server sends no cover URL.
        if(!StringUtil.isNull(mCompareData.getCoverBackgroundUrl())){
            imageUtil.displayImage(mCompareData.getCoverBackgroundUrl(),img_my_theme);
        }
        else {
            img_my_theme.setImageResource(R.drawable.credit_theme);
        }

        tv_name.setText(myData.getBrokerName());
        // Without an avatar URL the header keeps whatever image the layout gives img_head.
        if(!StringUtil.isNull(myData.getAvatarUrl())){
            imageUtil.displayImage(myData.getAvatarUrl(),img_head);
        }
        tv_my_order.setText(String.format(getString(R.string.grade_order),mCompareData.getMyRanking()));
        tv_credit_score.setText(""+myData.getTotalScore());
        // Orange only when the score is strictly above the threshold; with threshold 80 a score of
        // 80 stays blue and 81 turns orange.
        if(myData.getTotalScore()>mCompareData.getThresholdScore()){
            tv_credit_score.setTextColor(Color.parseColor("#ff801a"));
        }else{
            tv_credit_score.setTextColor(Color.parseColor("#0091e8"));
        }
        tv_like_num.setText(""+myData.getUpvotedCount());
        // A flag of 1 means the current user has liked this entry; any other value shows the grey
        // heart.
        if(myData.getIsUpvotedByMe() == 1){
            img_like.setImageResource(R.drawable.credit_red_heart);
        }else {
            img_like.setImageResource(R.drawable.credit_grey_heart);
        }
    }

    private void showSelectPhoto(View v) {
        // Items are told apart by mItemValue, set to 1 for camera and 2 for album when the actions
        // are added below.
        IMBottomPopup bottomPopup = new IMBottomPopup(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new IMBottomPopup.OnPopupItemOnClickListener() {
            @Override
            public void onPopupItemClick(IMActionPopupItem item, int position) {
                switch (item.mItemValue) {
                    case 1:
                        // The camera path needs camera and storage permissions; the file
                        // PhotoUtil.camera returns is kept for onActivityResult.
                        AbPermission.requestPermission(CreditCompareActivity.this, new AbPermission.CallBack() {
                            @Override
                            public void success() {
                                mCameraPhoto = PhotoUtil.camera(CreditCompareActivity.this, CAMERA_SELECT_THEME_PIC);
                            }
                        }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

                        break;
                    case 2:
                        // The album path needs only the storage permissions before the picker
                        // opens under LOCAL_SELECT_THEME_PIC.
                        AbPermission.requestPermission(CreditCompareActivity.this, new AbPermission.CallBack() {
                            @Override
                            public void success() {
                                PhotoSingleSelectActivity.startForResult(CreditCompareActivity.this, LOCAL_SELECT_THEME_PIC, true);
                            }
                        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

                        break;
                }
            }
        });
        // Labels are wrapped in an HTML font tag to colour them dark grey inside the popup.
        bottomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>"+getResources().getString(R.string.sys_photograph)+"</font>"), false, 1, false));
        bottomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + getResources().getString(R.string.sys_photo_album) + "</font>"), false, 2, false));
        bottomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>"+getString(R.string.sys_cancel)+"</font>"));
        bottomPopup.showPop(v);
    }

    private void showSetting(){
        // The dialog closes at once on confirm, but the screen finishes later and only if
        // closeCompare's request succeeds.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setMessage(R.string.quit_credit_compare)
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.sure_quit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeCompare();
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }
}

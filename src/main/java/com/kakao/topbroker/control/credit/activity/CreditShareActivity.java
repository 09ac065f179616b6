/*
 * Builds a shareable credit card image. setView fills the card's score, grade, avatar and name
 * views from the BrokerCreditSimpleDTO passed in the intent, and the user picks a background theme
 * from a grid. Each new theme choice sets view_share's background, captures it through the drawing
 * cache into mSelectBitmap and shows that bitmap in img_pre_pic. When the share button is tapped
 * while a capture is still unsaved (mIsSelect), a SaveBitmapToLocal thread writes the bitmap to
 * storage and posts back to call share(); otherwise share() uses the path already saved. share()
 * requires a login and a saved path, then shows SharePop and sends each platform to its own
 * screen, with a permission check for two of them.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.RoundImageView;
import com.kakao.club.activity.ActivityPublish;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.bean.app.ThemeItem;
import com.kakao.topbroker.bean.get.BrokerCreditSimpleDTO;
import com.kakao.topbroker.control.credit.adapter.CreditThemeSelectAdapter;
import com.kakao.topbroker.control.credit.data.CreditGrade;
import com.kakao.topbroker.control.main.activity.ShareClientActivity;
import com.kakao.topbroker.control.main.activity.ShareFriendActivity;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.pop.SharePop;
import com.kakao.topbroker.support.utils.SDCardCache;
import com.kakao.topbroker.support.view.CreditShareView;
import com.kakao.topbroker.widget.RoundProgressBar;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.StringUtil;
import com.xg.photoselectlibrary.ImageUtil;

import java.util.ArrayList;

public class CreditShareActivity extends CBaseActivity
{
    /**
     * start() stores the Serializable DTO under this key; when start() is given null the extra is
     * never set, and getSerializableExtra then leaves mCreditDetail null.
     */
    private static final String KEY_CREDIT_DETAIL = "credit_detail";
    private static final String THEME_PIC_NAME = "theme_pic.png";
    private CreditShareView view_share;
    private ImageView img_pre_pic;
    private RecyclerView rv_theme;
    private CreditThemeSelectAdapter mAdapter;
    private RoundProgressBar pb_credit;
    private TextView tv_credit_score, tv_grade_status, tv_evaluate_time, tv_name, tv_grade, tv_grade_des;
    private RoundImageView img_head;
    private RelativeLayout rl_grade;
    private BrokerCreditSimpleDTO mCreditDetail;
    private ImageUtil imageUtil;

    /**
     * Created in initData and bound to that thread's looper, so the save thread can post share()
     * back to it.
     */
    private Handler mHandler;
    /**
     * The latest drawing-cache capture of view_share; it is overwritten on every theme change.
     */
    private Bitmap mSelectBitmap;
    /**
     * Written by SaveBitmapToLocal; share() returns without doing anything while StringUtil.isNull
     * reports it empty.
     */
    private String mSelectBitmapPath;
    /**
     * True while mSelectBitmap has been captured but not yet saved, so the share button must save
     * before sharing; SaveBitmapToLocal sets it back to false.
     */
    private boolean mIsSelect;
    public static void start(Context context, BrokerCreditSimpleDTO creditDetail)
    {
        Intent intent = new Intent(context,CreditShareActivity.class);
        if(creditDetail != null)
            intent.putExtra(KEY_CREDIT_DETAIL,creditDetail);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_share);
    }

    @Override
    protected void initView()
    {
        view_share = findView(R.id.view_share);
        img_pre_pic = findView(R.id.img_pre_pic);
        rv_theme = findView(R.id.rv_theme);
        pb_credit = view_share.findViewById(R.id.pb_credit);
        tv_credit_score = view_share.findViewById(R.id.tv_credit_score);
        tv_grade_status = view_share.findViewById(R.id.tv_grade_status);
        img_head = view_share.findViewById(R.id.img_head);
        tv_name = view_share.findViewById(R.id.tv_name);
        tv_grade = view_share.findViewById(R.id.tv_grade);
        tv_grade_des = view_share.findViewById(R.id.tv_grade_des);
        tv_evaluate_time = view_share.findViewById(R.id.tv_evaluate_time);
        rl_grade = view_share.findViewById(R.id.rl_grade);

    }

    @Override
    public void initHeaderBar()
    {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.credit_share)
            .setRightText(R.string.menu_share)
            .setRightTextClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The first tap after a capture saves it, and share() is then called from the
                    // callback that the save thread posts; later taps reuse mSelectBitmapPath.
                    if(mIsSelect)
                    {
                        new SaveBitmapToLocal(mSelectBitmap).start();
                    }else
                    {
                        share();
                    }
                }
            });
    }

    @Override
    protected void initData()
    {
        mHandler = new Handler();
        imageUtil = new ImageUtil(this);
        // Posting defers the capture until after layout; before layout getHeight() returns 0, and
        // the computed width would also be 0.
        img_pre_pic.post(new Runnable()
        {
            @Override
            public void run()
            {
                // 设置主题
                mIsSelect = true;
                view_share.setBackgroundResource(R.drawable.credit_share_t1);
                view_share.setDrawingCacheEnabled(true);
                view_share.buildDrawingCache();
                mSelectBitmap = view_share.getDrawingCache();
                img_pre_pic.setImageBitmap(mSelectBitmap);
                // 设置高宽比例
                ViewGroup.LayoutParams params = img_pre_pic.getLayoutParams();
                // Keeps a 720:1280 ratio based on the laid-out height; a height of 1280 gives 720,
                // and a height of 1000 gives 562 because integer division drops the .5.
                params.width = img_pre_pic.getHeight() * 720 / 1280;
                img_pre_pic.setLayoutParams(params);
            }
        });
        mAdapter = new CreditThemeSelectAdapter(this);
        new RecyclerBuild(rv_theme)
                .bindAdapter(mAdapter,false)
                .setGridLayoutNoScroll(3)
                .setItemSpace(ScreenUtil.dip2px(10));

        // This must come before setView, which reads mCreditDetail.
        mCreditDetail = (BrokerCreditSimpleDTO) getIntent().getSerializableExtra(KEY_CREDIT_DETAIL);
        setView();
        // Notifies TViewWatcher watchers with command codes 502 and 3002, sent as two separate
        // responses.
        BaseResponse response = new BaseResponse();
        response.setCmd(502);
        TViewWatcher.newInstance().notifyAll(response);
        BaseResponse response1 = new BaseResponse();
        response1.setCmd(3002);
        TViewWatcher.newInstance().notifyAll(response1);
    }

    @Override
    protected void setListener()
    {
        mAdapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                ThemeItem item = mAdapter.getItem(position);
                // Tapping the theme that is already selected returns early, so nothing is captured
                // again and mIsSelect keeps its value.
                if(item.select)return;
                // All flags are cleared before the tapped item is set, so exactly one theme ends
                // up selected.
                for (ThemeItem item1 : mAdapter.getDatas())
                {
                    item1.select = false;
                }
                item.select = true;
                mAdapter.notifyDataSetChanged();
                // The same capture steps as the initial post in initData, but using the chosen
                // item's drawable; mIsSelect then makes the next share tap save this new bitmap.
                view_share.setBackgroundResource(item.imgId);
                view_share.setDrawingCacheEnabled(true);
                view_share.buildDrawingCache();
                mSelectBitmap = view_share.getDrawingCache();
                img_pre_pic.setImageBitmap(mSelectBitmap);
                mIsSelect = true;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                return false;
            }
        });
    }

    private void setView()
    {
        // Without a DTO the card keeps its layout defaults.
        if(mCreditDetail == null) return;
        // Appending "" turns the score into text, because setText with a bare int is read as a
        // string resource id.
        tv_credit_score.setText(mCreditDetail.getTotalScore()+"");
        tv_grade_status.setText(mCreditDetail.getCreditScoreEvaluate());

        imageUtil.displayImage(mCreditDetail.getAvatarPicUrl(),img_head);
        // The evaluate date is formatted with the yyyy-MM-dd pattern after the localized label.
        tv_evaluate_time.setText(getString(R.string.evaluate_date) + "：" + LocaleUtils.getCurrentTime(mCreditDetail.getEvaluateDate(),"yyyy-MM-dd"));
        tv_name.setText(mCreditDetail.getBrokerName());
        tv_grade.setText(mCreditDetail.getBrokerTitle());
        tv_grade_des.setText(String.format(getString(R.string.credit_grade_des),mCreditDetail.getBrokerTitle()));
        // The progress ring shows totalScore out of fullScore; for example, 80 of 100 fills four
        // fifths of it.
        pb_credit.setMax(mCreditDetail.getFullScore());
        pb_credit.setProgress(mCreditDetail.getTotalScore());
        // The grade type chooses the card background and the icon drawn to the left of the grade
        // text; the switch below chooses the text color.
        CreditGrade creditGradeById = CreditGrade.getCreditGradeById(mCreditDetail.getCreditGradeType());
        rl_grade.setBackgroundResource(creditGradeById.bgId);
        tv_grade.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(creditGradeById.signId),null,null,null);

        // A grade with no case here keeps the layout's default text colors.
        switch (creditGradeById)
        {
            case AUDIT_BROKER:
            case BRONZE_BROKER:
            case GOLD_BROKER:
                tv_name.setTextColor(Color.parseColor("#9c6e3d"));
                tv_grade.setTextColor(Color.parseColor("#9c6e3d"));
                tv_grade_des.setTextColor(Color.parseColor("#9c6e3d"));
                break;
            case SILVER_BROKER:
                tv_name.setTextColor(Color.parseColor("#666666"));
                tv_grade.setTextColor(Color.parseColor("#666666"));
                tv_grade_des.setTextColor(Color.parseColor("#666666"));
                break;

            case DIAMOND_BROKER:
            case CROWN_BROKER:
                tv_name.setTextColor(getResources().getColor(R.color.white));
                tv_grade.setTextColor(getResources().getColor(R.color.white));
                tv_grade_des.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    private void share()
    {
		// A user who is not logged in is sent to the login screen and nothing is shared.
		if (!AbUserCenter.getLoginTag()) {
			KJActivityManager.create().
					goTo(this, new Intent(this, ActivityLogin.class));
		} else {
			if(StringUtil.isNull(mSelectBitmapPath))return;
			// The entity carries only the image path; all four constructor strings are empty.
			final ShareEntity shareEntity = new ShareEntity("", "", "", "");
			shareEntity.setmImagePath(mSelectBitmapPath);
			SharePop pop = new SharePop(mContext, shareEntity, "3-4");
			pop.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(SharePlatform platform, int position) {
					// Platforms are matched by name. The two friend targets each check a page
					// right and stop if it is refused. The club target opens ActivityPublish with
					// type 3 and the image in a one-element list. Any other name passes through
					// this listener with no action.
					if (ShareName.XIAOGUAN_FRIENDS.getValue().equals(platform.getName())) {
						if (!SAXOperateXmlRight.checkPageRight(CreditShareActivity.this, PageName.SHARE_FRIENDS.getValue())) {
							return;
						}
						ShareFriendActivity.startOnlyImg(CreditShareActivity.this, shareEntity.getmImagePath());
					} else if (ShareName.KBER_FRIENDS.getValue().equals(platform.getName())) {
						if(!SAXOperateXmlRight.checkPageRight(CreditShareActivity.this, PageName.SHARE_IM.getValue())){
							return;
						}
						ShareClientActivity.startOnlyImg(CreditShareActivity.this, shareEntity.getmImagePath());
					}
					else if (ShareName.XIAOGUAN_CLUB.getValue().equals(platform.getName())){
						ArrayList<String> list = new ArrayList<>();
						list.add(shareEntity.getmImagePath());
						Intent intent = new Intent(BaseLibConfig.context, ActivityPublish.class);
						intent.putExtra("type", 3);
						intent.putStringArrayListExtra("list",list);
						startActivity(intent);
					}
				}
			});
			pop.showPop(this);
		}

    }

    // 截屏保存图片到本地
    class SaveBitmapToLocal extends Thread
    {
        Bitmap bitmap;
        /**
         * The constructor runs on the caller's thread, so the loading dialog is shown before
         * start() launches the background work.
         */
        public SaveBitmapToLocal(Bitmap bitmap)
        {
            this.bitmap = bitmap;
            netWorkLoading.showDialog(getString(R.string.make_credit_share_pic));
        }
        @Override
        public void run()
        {
            // A file name based on the current millisecond gives each save its own name.
            mSelectBitmapPath = SDCardCache.saveBitmap(mContext,System.currentTimeMillis() + ".png",bitmap);
            // Dismissing the dialog and showing SharePop touch views, so they are posted back
            // through mHandler instead of running on this worker thread.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    netWorkLoading.dismissDialog();
                    share();
                }
            });
            // Clearing the flag makes the next share tap skip saving and reuse mSelectBitmapPath
            // until another theme is chosen.
            mIsSelect = false;
        }
    }
}

/*
 * Shows a single pinned article card. On each resume, until an article has been loaded, it
 * searches for one article of type TOP_COLLEGE with STICK status in the user's city and fills the
 * card from the first result. The card stays hidden until an article arrives. Tapping "more" opens
 * TopCollegeActivity, and tapping the card or its title opens the loaded article.
 */
package com.kakao.topbroker.control.article.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.control.article.ArticleType;
import com.kakao.topbroker.control.article.TopicStatus;
import com.kakao.topbroker.control.article.activity.TopCollegeActivity;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：头条置顶
 */
public class HomeTopCollege extends CBaseFragment
{
    private RelativeLayout mRlContent;
    private TextView mTvMore, mTvTitle, mTvReadNum, mTvCommentNum;
    private ImageView mImgPic1, mImgVideo;
    private ArticleItem articleItem;

    @Override
    protected int loadView()
    {
        return R.layout.article_fragment_top_college;
    }

    @Override
    protected void initView(View view)
    {
        mRlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        mTvMore = (TextView) view.findViewById(R.id.tv_more);
        mImgPic1 = (ImageView) view.findViewById(R.id.img_pic1);
        mImgVideo = (ImageView) view.findViewById(R.id.img_video);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvReadNum = (TextView) view.findViewById(R.id.tv_read_num);
        mTvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
        // Stays hidden until refreshUI gets a non-null item, so an empty search leaves the card
        // invisible.
        mRlContent.setVisibility(View.GONE);
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void setListener()
    {
        // All three views share this fragment as listener; onClick tells them apart by view
        // identity.
        mTvMore.setOnClickListener(this);
        mRlContent.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // articleItem is set only by a non-empty result, so a failed or empty search is retried on
        // every resume, and after one success no further requests are made.
        if (articleItem == null)
        {
            getData();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The two checks are independent, and both need mContext to be an Activity.
        if (v == mTvMore && mContext instanceof Activity)
        {
            TopCollegeActivity.launch((Activity) mContext);
        }
        // Taps on the card before an article has loaded do nothing.
        if ((v == mRlContent || v == mTvTitle) && (articleItem != null) && (mContext instanceof Activity))
        {
            ArticleUtils.launchArticle(mContext, articleItem.getArticleId(), articleItem.getArticleH5Url());
        }
    }

    /**
     * 头条置顶
     */
    private void getData()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("articleType", ArticleType.TOP_COLLEGE.getValue());
        map.put("cityId", AbUserCenter.getCityId());
        map.put("topicRecommendStatus", TopicStatus.STICK.getValue());
        // Page size 1 on page 1 asks the server for just the first matching article.
        map.put("pageSize", 1);
        map.put("pageIndex", 1);
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .searchArticle(map).compose(Transform.<WrapList<ArticleItem>>applyCommonTransform())
                .compose(this.<WrapList<ArticleItem>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<ArticleItem>>()
                {
                    @Override
                    public void onNext(KKHttpResult<WrapList<ArticleItem>> result)
                    {
                        // A null result, data or item list leaves the card unchanged. An empty
                        // list passes null, which refreshUI also ignores.
                        if (result != null && result.getData() != null && result.getData().getItems() != null)
                        {
                            List<ArticleItem> articleItems = result.getData().getItems();
                            refreshUI(articleItems.size() > 0 ? articleItems.get(0) : null);
                        }
                    }
                });
    }

    private void refreshUI(ArticleItem item)
    {
        if (item != null)
        {
            articleItem = item;
            mRlContent.setVisibility(View.VISIBLE);
            // A video cover is preferred and shows the play marker. Otherwise the first image is
            // shown, and without either an empty URL is passed to the image loader.
            if (item.getArticleVideos() != null && item.getArticleVideos().size() > 0)
            {
                mImgVideo.setVisibility(View.VISIBLE);
                AbImageDisplay.display(mImgPic1, item.getArticleVideos().get(0).getCoverImageUrl());
            }
            else if (item.getArticleImageUrls() != null && item.getArticleImageUrls().size() > 0)
            {
                mImgVideo.setVisibility(View.GONE);
                AbImageDisplay.display(mImgPic1, item.getArticleImageUrls().get(0));
            }
            else
            {
                mImgVideo.setVisibility(View.GONE);
                AbImageDisplay.display(mImgPic1, "");
            }
            mTvTitle.setText(item.getArticleTitle());
            // Each count is turned into a string by appending "" and placed into its resource
            // format string.
            mTvReadNum.setText(String.format(mContext.getResources().getString(R.string.article_browse_num), item.getViewAmount() + ""));
            mTvCommentNum.setText(String.format(mContext.getResources().getString(R.string.article_comment_num), item.getCommentAmount() + ""));
        }
    }
}

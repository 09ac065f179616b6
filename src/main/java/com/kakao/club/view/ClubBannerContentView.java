/*
 * Banner page holder that builds one image view per banner and opens the banner's target on tap.
 * createView inflates the layout and sizes the image to a fixed width, deriving the height from
 * the aspect ratio. UpdateUI then loads the banner image and binds a click handler for that
 * record. A tap opens a post detail page, or, for web notices, opens a web page and sends a
 * post-detail request through the hosting activity. The context saved in createView is the one
 * used for all of this navigation.
 */
package com.kakao.club.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.util.ClubApi;
import com.kakao.club.vo.post.BannerRecordVO;
import com.kakao.common.banner.holder.Holder;
import com.kakao.topbroker.activity.ActivityWebView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;

public class ClubBannerContentView implements Holder<BannerRecordVO> {
    private ImageView imageView;

    private float ratio;
    private int realWidth;

    private Context mContext;

    /**
     * ratio is height over width, so realWidth 1080 with ratio 0.5 gives an image 540 pixels tall.
     */
    public ClubBannerContentView(float ratio, int realWidth) {
        this.ratio = ratio;
        this.realWidth = realWidth;
    }

    @Override
    public View createView(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.adv_image, null);
        imageView = AbViewUtil.findView(contentView, R.id.icon);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = realWidth;
        // The cast truncates: 1080 * 0.333 = 359.64 becomes 359.
        layoutParams.height = (int) (layoutParams.width * ratio);
        imageView.setLayoutParams(layoutParams);
        return contentView;
    }


    @Override
    public void UpdateUI(Context context, int position, final BannerRecordVO data) {
        // Loads with the application context rather than the passed context. The default drawable
        // shows while loading and again if loading fails.
        Glide.with(AppProfile.getContext())
                .asBitmap()
                .load(data.image.imageUrl)
                .placeholder(R.drawable.xg_default)
                .error(R.drawable.xg_default)
                .into(imageView);

        // The listener is replaced on each bind so a tap always acts on the record currently
        // shown.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                forward(data);
            }
        });
    }

    private void forward(BannerRecordVO xgBannerVO) {
        // 3 表示网页类型的公告
        if (xgBannerVO.noticePattern != 3) {
            ActivityPostDetail.inter(mContext, xgBannerVO.postGid);
        } else {
            ActivityWebView.start(mContext, xgBannerVO.contentUrl, xgBannerVO.title);
            stat(xgBannerVO);
        }
    }

    /**
     * Runs only when the saved context is a DialogBaseActivity. The request is bound to that
     * activity's destroy lifecycle, and its result is discarded.
     */
    private void stat(BannerRecordVO xgBannerVO) {
        if (mContext instanceof DialogBaseActivity) {
            DialogBaseActivity activity = (DialogBaseActivity) mContext;
            AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getPostDetail(AbUserCenter.getBrokerID(), xgBannerVO.postGid),
                    activity.bindToLifecycleDestroy(), new NetSubscriber() {
                        @Override
                        public void onNext(Object postDetailVOBaseResult) {
                        }
                    });
        }
    }
}

/*
 * Renders the home info feed, which mixes articles, advertisements and building listings. Each
 * HomeInfoFlowAdapterItem is classified by getType into one of four view types. Four delegates
 * each claim one type in isForViewType and bind their own layout. The article and building
 * delegates share setCommonUI for the title with an optional front tag, the tag label, the time
 * and the visit count. The advertisement delegate binds only its name and picture.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.HomeInfoFlowItem;
import com.kakao.topbroker.control.article.utils.ArticleMode;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * Desc: 首页信息流列表
 */
public class HomeInfoFlowAdapter extends MultiItemTypeRecyclerAdapter<HomeInfoFlowAdapterItem> {
    /**
     * These constants are matched both by getType and by each delegate's isForViewType.
     */
    private static final int TYPE_1 = 1;//单张图片
    private static final int TYPE_2 = 2;//多张图片
    private static final int TYPE_3 = 3;//广告
    private static final int TYPE_4 = 4;//房盘

    public HomeInfoFlowAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<HomeInfoFlowAdapterItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.home_info_flow_item_single;
            }

            @Override
            public boolean isForViewType(HomeInfoFlowAdapterItem item, int position) {
                // getType returns exactly one value per item, so exactly one delegate claims each
                // item.
                return TYPE_1 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, HomeInfoFlowAdapterItem homeInfoFlowAdapterItem, int position) {
                HomeInfoFlowItem item = homeInfoFlowAdapterItem.getHomeInfoFlowItem();
                if (item != null) {
                    setCommonUI(holder, item);
                    //图片
                    if (item.getLogoPictures() != null && item.getLogoPictures().size() > 0) {
                        // Only the first picture is used, even when the list holds more.
                        AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), item.getLogoPictures().get(0));
                    } else {
                        // With no pictures, display is still called, with an empty string, instead
                        // of being skipped.
                        AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), "");
                    }
                    //是否有视频角标
                    holder.setVisible(R.id.img_video, ArticleMode.hasVideo(item.getArticleMode()));//视频标识
                }
            }
        });

        addItemViewDelegate(new ItemViewDelegate<HomeInfoFlowAdapterItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.home_info_flow_item_mul;
            }

            @Override
            public boolean isForViewType(HomeInfoFlowAdapterItem item, int position) {
                // getType sends items here only for non-video articles with at least two pictures.
                return TYPE_2 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, HomeInfoFlowAdapterItem homeInfoFlowAdapterItem, int position) {
                HomeInfoFlowItem item = homeInfoFlowAdapterItem.getHomeInfoFlowItem();
                if (item != null) {
                    setCommonUI(holder, item);
                    //图片
                    if (item.getLogoPictures() != null && item.getLogoPictures().size() >= 2) {
                        AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), item.getLogoPictures().get(0));
                        AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic2), item.getLogoPictures().get(1));
                        // The third slot is shown only with three or more pictures. INVISIBLE
                        // keeps its layout space, so the row does not shift.
                        if (item.getLogoPictures().size() >= 3) {
                            holder.getView(R.id.img_pic3).setVisibility(View.VISIBLE);
                            AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic3), item.getLogoPictures().get(2));
                        } else {
                            holder.getView(R.id.img_pic3).setVisibility(View.INVISIBLE);
                        }

                    }
                }
            }
        });

        addItemViewDelegate(new ItemViewDelegate<HomeInfoFlowAdapterItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.home_info_flow_item_advertising;
            }

            @Override
            public boolean isForViewType(HomeInfoFlowAdapterItem item, int position) {
                // This type is chosen only when the item has no HomeInfoFlowItem but does have an
                // advertisement.
                return TYPE_3 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, HomeInfoFlowAdapterItem homeInfoFlowAdapterItem, int position) {
                // setCommonUI is not called here, so the ad layout only gets a title and a
                // picture.
                if (homeInfoFlowAdapterItem.getAdvertisement() != null) {
                    holder.setText(R.id.tv_title, homeInfoFlowAdapterItem.getAdvertisement().getAdvertisementName());
                    AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), homeInfoFlowAdapterItem.getAdvertisement().getPicUrl());

                }
            }
        });

        addItemViewDelegate(new ItemViewDelegate<HomeInfoFlowAdapterItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.home_info_flow_item_build;
            }

            @Override
            public boolean isForViewType(HomeInfoFlowAdapterItem item, int position) {
                return TYPE_4 == getType(item);
            }

            @Override
            public void convert(ViewRecycleHolder holder, HomeInfoFlowAdapterItem homeInfoFlowAdapterItem, int position) {
                HomeInfoFlowItem item =homeInfoFlowAdapterItem.getHomeInfoFlowItem();
                if (item != null) {
                    setCommonUI(holder, item);

                    // The region, price and dynamic labels are set straight from the item; only
                    // this building layout has these views.
                    holder.setText(R.id.tv_city, item.getRegionLabel());
                    holder.setText(R.id.tv_price, item.getPriceLabel());
                    holder.setText(R.id.tv_dynamic, item.getDynamicLabel());
                    //图片
                    if (item.getLogoPictures() != null && item.getLogoPictures().size() > 0) {
                        AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), item.getLogoPictures().get(0));
                    } else {
                        AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), "");
                    }

                }
            }
        });
    }

    /**
     * An info-flow item is checked before an advertisement. For articles, video wins over picture
     * count: a video article with three pictures is TYPE_1, and one without video but with two
     * pictures is TYPE_2. Buildings are TYPE_4. Any other display type, or an item holding neither
     * object, falls through to TYPE_1.
     */
    private int getType(HomeInfoFlowAdapterItem item) {
        if (item.getHomeInfoFlowItem() != null) {
            HomeInfoFlowItem homeInfoFlowItem = item.getHomeInfoFlowItem();
            if (homeInfoFlowItem.getDisplayType() == HomeInfoFlowItem.InfoFlowType.Article.getValue()) {//文章
                //是否有视频
                if (ArticleMode.hasVideo(homeInfoFlowItem.getArticleMode())) {
                    return TYPE_1;
                } else {
                    //是否有至少2张图片
                    if (homeInfoFlowItem.getLogoPictures() != null && homeInfoFlowItem.getLogoPictures().size() >= 2) {
                        return TYPE_2;
                    }
                    return TYPE_1;
                }
            } else if (homeInfoFlowItem.getDisplayType() == HomeInfoFlowItem.InfoFlowType.Build.getValue()) {//房盘
                return TYPE_4;
            }
        } else if (item.getAdvertisement() != null) {//广告
            return TYPE_3;
        }
        return TYPE_1;
    }

    private void setCommonUI(ViewRecycleHolder holder, HomeInfoFlowItem item){
//      标题
        if (item != null) {
            //推荐状态为2时，在标题前显示标签
            if (item.getArticleRecommendStatus() == 2
                    && !TextUtils.isEmpty(item.getTitle())) {
                // The two leading spaces reserve characters for the tag image; the span covers
                // only the first, so the second stays as a gap before the title.
                SpannableString ss = new SpannableString("  " + item.getTitle());
                View view = View.inflate(mContext, R.layout.tag_home_front, null);
                // Measuring with UNSPECIFIED lets the tag take its natural size. layout() then
                // gives it real bounds, so the drawing cache can produce a bitmap.
                view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    // The bounds use the size set by layout(), so the image is drawn at the tag's
                    // natural size.
                    drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    // "  ".length()-1 is 1, so the span covers index 0 only.
                    ss.setSpan(span, 0, "  ".length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ((TextView) holder.getView(R.id.tv_title)).setText(ss);
            } else {
                holder.setText(R.id.tv_title, item.getTitle());
            }
            // A null or empty tag name hides the tag view instead of showing an empty label.
            if (TextUtils.isEmpty(item.getTagName())){
                holder.getView(R.id.tv_tag).setVisibility(View.GONE);
            }else {
                holder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.tv_tag, item.getTagName());
            AbDateUtil.setHomeCommonTimeFormat((TextView) holder.getView(R.id.tv_time), item.getUpDateNew());
            // The hit count is inserted into the string resource's format pattern.
            holder.setText(R.id.tv_visit_num, String.format(mContext.getResources().getString(R.string.home_info_flow_visit_num), item.getHitCount()));
        }
    }
}

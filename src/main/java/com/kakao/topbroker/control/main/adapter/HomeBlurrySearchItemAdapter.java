/*
 * Shows fuzzy-search results in a list, using one of three row layouts chosen by the searchType
 * given at construction: house rows for any type except 22 and 44, news rows for 22, and customer
 * rows for 44. Each delegate decides only from searchType, so every row in one adapter uses the
 * same layout, and exactly one delegate matches for any value. All rows highlight the current key,
 * read at bind time, in their name and info text through TextHighLight.matcherSearchContent. When
 * operationType is 2, house rows show a send button that posts a BaseResponse with code 70001 on
 * the default EventBus.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.view.HeadImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.bean.version6.SendHosueParam;
import com.kakao.topbroker.control.main.utils.TextHighLight;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 模糊匹配item
 */

public class HomeBlurrySearchItemAdapter extends MultiItemTypeRecyclerAdapter<BlurryMatchResult> {

    /**
     * Fixed at construction. It picks the delegate for every row, and the value 1 also turns on
     * the coloured tag before house names.
     */
    private int searchType;
    /**
     * The search text to highlight. It is read each time a row is bound, so rows already on screen
     * keep their old highlighting until they are bound again.
     */
    private String key;
    
    public int getSearchType() {
        return searchType;
    }

    /**
     * operationType is captured by the house delegate and only checked for the value 2, which
     * shows the send button.
     */
    public HomeBlurrySearchItemAdapter(Context ctx, int searchType, final int operationType) {
        super(ctx);
        this.searchType = searchType;
        // 新房/二手房
        addItemViewDelegate(new ItemViewDelegate<BlurryMatchResult>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_blurry_search_house;
            }

            @Override
            public boolean isForViewType(BlurryMatchResult blurryMatchResult, int position) {
                // This is the fallback delegate, so any searchType other than 22 or 44 (for
                // example 1) gets the house layout.
                return searchType != 22  && searchType != 44;
            }

            @Override
            public void convert(ViewRecycleHolder holder, final BlurryMatchResult blurryMatchResult, int position) {

                //Title(name)
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                //小Title
                TextView tvSubTitle = (TextView) holder.getView(R.id.tv_sub_title);

                TextView tvInfo = (TextView) holder.getView(R.id.tv_info);

                // A null or empty info string hides the view, and the text is cleared first so a
                // reused holder does not keep the previous row's text.
                if (TextUtils.isEmpty(blurryMatchResult.getMatchInfo())) {
                    tvInfo.setText("");
                    tvInfo.setVisibility(View.GONE);
                } else {
                    tvInfo.setText(TextHighLight.matcherSearchContent(blurryMatchResult.getMatchInfo(), key));
                    tvInfo.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(blurryMatchResult.getMatchSubtitle())) {
                    tvSubTitle.setText("");
                    tvSubTitle.setVisibility(View.GONE);
                } else {
                    tvSubTitle.setText(TextHighLight.matcherSearchContent(blurryMatchResult.getMatchSubtitle(), key));
                    tvSubTitle.setVisibility(View.VISIBLE);
                }

                //name可能有高亮标签
                SpannableStringBuilder ss = TextHighLight.matcherSearchContent(blurryMatchResult.getMatchName(), key);


                // The tag appears only for searchType 1 with outputTag 1 or 2. A tag of 1 gets the
                // blue background, 2 gets the green one, and any other value shows a plain title.
                if (searchType == 1 && (blurryMatchResult.getOutputTag() == 1 || blurryMatchResult.getOutputTag() == 2)) {
                    //需要标签显示名称前的图标标签
                    View imgTagView =View.inflate(mContext, R.layout.tag_home_front,null);;
                    TextView tv_tag = (TextView)imgTagView.findViewById(R.id.tag);
                    tv_tag.setText(blurryMatchResult.getOutputTagLabel());
                    tv_tag.setBackgroundResource(blurryMatchResult.getOutputTag()==1?R.drawable.bg_blue_front_tag : R.drawable.bg_green_front_tag);
                    // Measuring with UNSPECIFIED lets the tag take its natural size. The layout
                    // call that follows is needed so that getWidth and getHeight are non-zero when
                    // the drawable bounds are set.
                    imgTagView.measure(View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    imgTagView.layout(0, 0, imgTagView.getMeasuredWidth(), imgTagView.getMeasuredHeight());
                    imgTagView.buildDrawingCache();
                    Bitmap bitmap = imgTagView.getDrawingCache();
                    ImageSpan span =null;
                    // If no drawing-cache bitmap is produced, no placeholder is inserted and the
                    // title is shown without a tag.
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        // The bounds come from the laid-out size, so the image keeps the tag
                        // view's natural pixel size inside the text line.
                        drawable.setBounds(0, 0, imgTagView.getWidth(),imgTagView.getHeight());
                        span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        // 在名称前插入空格, 作为图标标签的占位
                        ss.insert(0, "  ");
                        // The image replaces only the first of the two inserted spaces (range 0 to
                        // 1), and the second stays as a gap before the name. Highlight spans that
                        // were already in the builder shift right by two characters with the
                        // insert.
                        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                tvTitle.setText(ss);
                // The button is explicitly hidden in the other branch because holders are reused,
                // and a row bound earlier with operationType 2 would otherwise keep it visible.
                if (operationType == 2) {
                    holder.setVisible(R.id.tvSendHouse,true);
                    holder.setOnClickListener(R.id.tvSendHouse, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            //构造事件
                            BaseResponse commonResponse = new BaseResponse();
                            //指定事件类型
                            commonResponse.setCode(70001);
                            //封装参数
                            SendHosueParam param = new SendHosueParam();
                            param.houseId = blurryMatchResult.getMatchId();
                            param.houseType = String.valueOf(blurryMatchResult.getTargetType());
                            commonResponse.setData(param);
                            //发送事件
                            EventBus.getDefault().post(commonResponse);
                        }
                    });
                } else {
                    holder.setVisible(R.id.tvSendHouse,false);
                }
            }
        });
        //首页 - 资讯
        addItemViewDelegate(new ItemViewDelegate<BlurryMatchResult>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_blurry_search_news;
            }

            @Override
            public boolean isForViewType(BlurryMatchResult blurryMatchResult, int position) {
                // Used only when the adapter was built with searchType 22.
                return searchType == 22;
            }

            @Override
            public void convert(ViewRecycleHolder holder, BlurryMatchResult blurryMatchResult, int position) {
                //Title
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                //内容
                TextView tvInfo = (TextView) holder.getView(R.id.tv_info);

                //name可能有高亮标签
                SpannableStringBuilder ss = TextHighLight.matcherSearchContent(blurryMatchResult.getMatchName(), key);
                tvTitle.setText(ss);

                // Only the first image URL is shown. The picture is hidden when the list is null
                // or empty.
                if (blurryMatchResult.getImageUrls() != null && blurryMatchResult.getImageUrls().size() > 0) {
                    AbImageDisplay.displayImage(blurryMatchResult.getImageUrls().get(0), (ImageView) holder.getView(R.id.img_pic));
                    holder.setVisible(R.id.img_pic, true);
                } else {
                    holder.setVisible(R.id.img_pic, false);
                }

                // With no info text, the info view stays visible but blank when the row has a
                // picture, and is hidden only when there is no picture either.
                if (TextUtils.isEmpty(blurryMatchResult.getMatchInfo())) {
                    tvInfo.setText("");
                    if (blurryMatchResult.getImageUrls() == null || blurryMatchResult.getImageUrls().size() == 0) {
                        tvInfo.setVisibility(View.GONE);
                    } else {
                        tvInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText(TextHighLight.matcherSearchContent(blurryMatchResult.getMatchInfo(), key));
                }
                // Only the first tag is shown. The tag view is hidden when the list is null or
                // empty.
                if (blurryMatchResult.getTags() != null && blurryMatchResult.getTags().size() > 0) {
                    holder.setText(R.id.tv_tag, blurryMatchResult.getTags().get(0));
                    holder.setVisible(R.id.tv_tag, true);
                } else {
                    holder.setVisible(R.id.tv_tag, false);
                }
                // AbDateUtil writes the formatted publish time directly into the time view.
                AbDateUtil.setHomeCommonTimeFormat((TextView) holder.getView(R.id.tv_time), blurryMatchResult.getPublishTime());
            }

        });
        // 客户
        addItemViewDelegate(new ItemViewDelegate<BlurryMatchResult>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_blurry_search_customer;
            }

            @Override
            public boolean isForViewType(BlurryMatchResult blurryMatchResult, int position) {
                // Used only when the adapter was built with searchType 44.
                return searchType == 44;
            }

            @Override
            public void convert(ViewRecycleHolder holder, BlurryMatchResult blurryMatchResult, int position) {
                HeadImageView imageView = (HeadImageView) holder.getView(R.id.img_pic);
                TextView tvCustomerName = (TextView) holder.getView(R.id.tv_customer_name);
                TextView tvPhone = (TextView) holder.getView(R.id.tv_customer_phone);
                tvCustomerName.setText(TextHighLight.matcherSearchContent(blurryMatchResult.getCustomerName(), key));
                // PhonesBean.getSearchPhone picks a phone from the list using the key, and that
                // phone is then highlighted with the same key. A null or empty list clears the
                // phone text.
                if (blurryMatchResult.getBrokerCustomerPhone() != null && blurryMatchResult.getBrokerCustomerPhone().size() > 0) {
                    tvPhone.setText(TextHighLight.matcherSearchContent(PhonesBean.getSearchPhone(blurryMatchResult.getBrokerCustomerPhone(), key), key));
                } else {
                    tvPhone.setText("");
                }
                // The head image gets the picture URL and the customer name along with the
                // constant 1.
                imageView.setUrl(blurryMatchResult.getPicUrl(), blurryMatchResult.getCustomerName(), 1);

            }
        });
    }


    public String getKey() {
        return key;
    }

    /**
     * This does not rebind anything by itself, so the new key shows only in rows bound after this
     * call.
     */
    public void setKey(String key) {
        this.key = key;
    }
}

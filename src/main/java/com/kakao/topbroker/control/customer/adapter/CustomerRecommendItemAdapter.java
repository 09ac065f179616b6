/*
 * Binds each purchase-demand item to a recommended-building row showing the building name, score,
 * commission, property type, star rating, match tags and a recommend button. The button's look
 * depends on whether the item was already sent. The two star bitmaps are decoded at most once and
 * kept in the shared memory cache under fixed keys, so later adapter instances reuse them. A tap
 * on the button goes to the adapter listener together with the row's holder.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.glidebitmappool.GlideBitmapFactory;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.MatchResultTagDTOBean;
import com.kakao.topbroker.bean.get.demand.CustomerPurchaseDemandDTO;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.TagListView.Tag;
import com.telnono.main.baseplatform.view.TagListView.TagListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 此Adapter已弃用。
 */
@Deprecated
public class CustomerRecommendItemAdapter extends CommonRecyclerviewAdapter<CustomerPurchaseDemandDTO> {

    /**
     * Field initializers run before the constructor body, so these read the cache first; null
     * means the bitmap has not been decoded and cached yet.
     */
    Bitmap drawables = (Bitmap)BaseLibConfig.getMemoryCache().get("ratingBardrawables");
    Bitmap progressBackground = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBarprogressBackground");

    public CustomerRecommendItemAdapter(Context context) {
        super(context, R.layout.item_recommendsuccess);
        // 12 dp converted to pixels, used as both the width and height bound when decoding each
        // star image.
        int sizeLimit = AbScreenUtil.dip2px(12);
        if (drawables == null) {
            drawables = GlideBitmapFactory.decodeResource(
                    BaseLibConfig.getContext().getResources(),
                    R.drawable.grade_smallstart_full,sizeLimit,sizeLimit);
            // Stored under the same key read above, so the next adapter created skips decoding.
            BaseLibConfig.getMemoryCache().put("ratingBardrawables",drawables);
        }

        if (progressBackground == null) {
            progressBackground = GlideBitmapFactory.decodeResource(
                    BaseLibConfig.getContext().getResources(),
                    R.drawable.grade_smallstart_empty, sizeLimit,sizeLimit);
            BaseLibConfig.getMemoryCache().put("ratingBarprogressBackground",progressBackground);
        }
    }

    @Override
    protected void convert(ViewRecycleHolder viewHolder, CustomerPurchaseDemandDTO dto, int position) {
        TextView buildingName = viewHolder.getView(R.id.building_name_item);
        ColoredRatingBar ratingBar = viewHolder.getView(R.id.ratingBar);
        TextView buildingCommission = viewHolder.getView(R.id.all_building_commission_item);
        TextView allBuildingTypeItem = viewHolder.getView(R.id.all_building_type_item);
        TextView tvRatingBarCount = viewHolder.getView(R.id.ratingBarCount);
        TextView tvRecommend = (TextView) viewHolder.getView(R.id.tv_recommend);
        // Both branches set text, enabled state, background and colour because rows are recycled;
        // a branch that set fewer would leave a reused view showing the previous item's state.
        if (dto.isSend_App()) {
            tvRecommend.setText(BaseLibConfig.getString(R.string.tb_recommended));
            tvRecommend.setEnabled(false);
            tvRecommend.setBackgroundDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.bg_shape_gray_rect));
            tvRecommend.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_grey_2));
        } else {
            tvRecommend.setText(R.string.recommend_fast);
            tvRecommend.setEnabled(true);
            tvRecommend.setBackgroundDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.bg_shape_blue));
            tvRecommend.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_blue));
        }

        // The fixed 4.5 rating set here is replaced below by the value derived from the display
        // score.
        ratingBar.setDrawables(drawables,progressBackground);
        ratingBar.setIndicator(true); //设置无法点击
        ratingBar.setNumStars(5);
        ratingBar.setRating(4.5F);

        buildingName.setText(dto.getBuildingName());
        tvRatingBarCount.setText(String.valueOf(dto.getDisplayScore()));
        buildingCommission.setText(dto.getBuildingCommission());

        if(!StringUtil.isNull(dto.getPropertyName())){
            allBuildingTypeItem.setVisibility(View.VISIBLE);
            allBuildingTypeItem.setText(dto.getPropertyName());
        }
        else
            allBuildingTypeItem.setVisibility(View.GONE);

        // The score is rounded to one decimal, with US symbols so the separator is a dot that
        // Float.valueOf can parse; e.g. 8.96 formats to "9.0", parses to 9.0 and lands in the (8,
        // 9] band.
        double evaluationScore = dto.getDisplayScore();
        DecimalFormat df = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        float score = Float.valueOf(df.format(evaluationScore));
        ratingBar.setDrawables(drawables,progressBackground);
        ratingBar.setIndicator(true); //设置无法点击
        ratingBar.setNumStars(5);
        // Bands: (9, 10] gives 5 stars, (8, 9] 4.5, (7, 8] 4, [6, 7] 3.5; anything below 6 or
        // above 10 gives 0 stars.
        if (score > 9 && score <= 10) {
            ratingBar.setRating(5f);
        } else if (score > 8 && score <= 9) {
            ratingBar.setRating(4.5F);
        } else if (score > 7 && score <= 8) {
            ratingBar.setRating(4.0f);
        } else if (score >= 6 && score <= 7) {
            ratingBar.setRating(3.5f);
        } else {
            ratingBar.setRating(0f);
        }

        //标签列表
        setTags(viewHolder, dto);


        // A new listener is set on every bind and captures this holder, so the listener always
        // receives the row currently shown.
        AbViewUtil.setOnclickLis(tvRecommend, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With no adapter listener registered, the tap is ignored.
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(R.id.tv_recommend, viewHolder);
                }
            }
        });

    }

    /**
     * Builds tags only from entries with a non-null, non-empty name; a null or empty list, or one
     * where every name is blank, hides the tag view, so a recycled row never keeps old tags.
     */
    private void setTags(ViewRecycleHolder viewHolder, CustomerPurchaseDemandDTO dto) {
        ArrayList<Tag> tags = new ArrayList<>();
        List<MatchResultTagDTOBean> matchResultTagDTO = dto.getMatchResultTagDTO();

        if (matchResultTagDTO != null && matchResultTagDTO.size() > 0) {

            for (MatchResultTagDTOBean matchResultTagDTOView : matchResultTagDTO) {
                if (matchResultTagDTOView.getTagName() != null && !"".equals(matchResultTagDTOView.getTagName())) {
                    Tag tag = new Tag();
                    tag.setTitle(matchResultTagDTOView.getTagName());
                    setTag(tag, matchResultTagDTOView.isMatch());
                    tags.add(tag);
                }
            }
        }

        if (tags.size() > 0) {
            TagListView tagListView = viewHolder.getView(R.id.tlv_tag);
            tagListView.setVisibility(View.VISIBLE);
            tagListView.setTagLayoutId(R.layout.tag_1);
            tagListView.setTagsNew(tags);
        } else {
            viewHolder.setVisible(R.id.tlv_tag, false);
        }
    }

    /**
     * Matched tags get blue text on the matched background; unmatched tags get grey text on the
     * unmatched background.
     */
    private void setTag(Tag tag, boolean isMatch) {
        if (isMatch) {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            tag.setBackgroundResId(R.drawable.bg_matched_1);
        } else {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            tag.setBackgroundResId(R.drawable.bg_unmatched_1);
        }
    }
}

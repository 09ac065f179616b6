/*
 * Renders a mixed search-result list in which each row's integer type picks one of five delegates.
 * Title rows show HTML-formatted names, and the two "show more" footers share one layout but use
 * different strings. Building rows come from a BuildingBasicDTO and show a star rating, distance,
 * one tag, commission, price and logo. Network rows come from a NetworkListBean and show a tag
 * flow. The constructor prepares the two star bitmaps that every building row reuses. Favorite
 * taps from both card types are forwarded to the adapter listener with the favorite view id and
 * the holder.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.KKGlideImageLoader;
import com.glidebitmappool.GlideBitmapFactory;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationHelper;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.AllSourceSearchListBean;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.NetworkListBean;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AllSourceBuildingAdapter extends MultiItemTypeRecyclerAdapter<AllSourceSearchListBean>
{
    /**
     * Row types compared with item.getType(); each delegate below accepts exactly one of these
     * values, so values 1 to 5 map one-to-one to the five registered delegates.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_BOTTOM = 2;
    public static final int TYPE_NETWORK_BOTTOM = 3;
    public static final int TYPE_XG = 4;
    public static final int TYPE_NETWORK = 5;
    /**
     * glide
     */
    private KKGlideImageLoader glideImageloader;
    /**
     * Filled-star and empty-star bitmaps handed to every ColoredRatingBar in building rows; kept
     * as fields so binding never decodes images.
     */
    Bitmap drawables;
    Bitmap progressBackground;

    public AllSourceBuildingAdapter(Context context)
    {
        super(context);
        glideImageloader = new KKGlideImageLoader((Activity) context);
        // Both bitmaps are looked up in the shared BaseLibConfig memory cache under fixed keys
        // first, so later adapter instances reuse the images decoded by an earlier one.
        drawables = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBardrawables");
        progressBackground = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBarprogressBackground");

        // 12dp converted to pixels for the current screen; both stars are decoded as size-by-size
        // squares, e.g. 36x36 px on a 3x density screen.
        int size = AbScreenUtil.dip2px(12);
        // On a cache miss the drawable is decoded at the target size and stored under the same
        // key, so the next constructor call finds it.
        if(drawables == null){
            drawables = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.grade_smallstart_full, size, size);
            BaseLibConfig.getMemoryCache().put("ratingBardrawables", drawables);
        }

        if(progressBackground == null){
            progressBackground = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.grade_smallstart_empty, size, size);
            BaseLibConfig.getMemoryCache().put("ratingBarprogressBackground", progressBackground);
        }

        // Title row: the name goes through Html.fromHtml, so any markup in it is rendered as
        // styled text rather than shown literally.
        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchListBean>()
        {
            @Override
            public boolean isForViewType(AllSourceSearchListBean item, int position)
            {
                return TYPE_TITLE == item.getType();
            }

            @Override
            public void convert(ViewRecycleHolder holder, AllSourceSearchListBean item, int position)
            {
                TextView textView = holder.getView(R.id.tv_title);
                textView.setText(Html.fromHtml(item.getName()));
            }

            @Override
            public int getItemViewLayoutId()
            {
                return R.layout.item_all_source_title;
            }
        });

        // Footer for the building section; its text is a fixed resource string, and it ignores the
        // item's name.
        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchListBean>()
        {
            @Override
            public boolean isForViewType(AllSourceSearchListBean item, int position)
            {
                return TYPE_BOTTOM == item.getType();
            }

            @Override
            public void convert(ViewRecycleHolder holder, AllSourceSearchListBean item, int position)
            {
                TextView textView = holder.getView(R.id.tv_title);
                textView.setText(BaseLibConfig.getString(R.string.all_building_show_more));
            }

            @Override
            public int getItemViewLayoutId()
            {
                return R.layout.item_all_source_bottom;
            }
        });

        // Footer for the network section; it reuses the same layout as the type-2 footer and
        // differs only in its string, so the two are told apart only by item type.
        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchListBean>()
        {
            @Override
            public boolean isForViewType(AllSourceSearchListBean item, int position)
            {
                return TYPE_NETWORK_BOTTOM == item.getType();
            }

            @Override
            public void convert(ViewRecycleHolder holder, AllSourceSearchListBean item, int position)
            {
                TextView textView = holder.getView(R.id.tv_title);
                textView.setText(BaseLibConfig.getString(R.string.all_building_network_show_more));
            }

            @Override
            public int getItemViewLayoutId()
            {
                return R.layout.item_all_source_bottom;
            }
        });

        // Building card delegate; every view is reset from the bound BuildingBasicDTO, because
        // holders are recycled between items.
        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchListBean>()
        {
            @Override
            public boolean isForViewType(AllSourceSearchListBean item, int position)
            {
                return TYPE_XG == item.getType();
            }

            @Override
            public void convert(final ViewRecycleHolder holder, final AllSourceSearchListBean item, int position)
            {
                ImageView ivBg = holder.getView(R.id.iv_building_pic);
                RelativeLayout mRlAllBuildingFavorite = holder.getView(R.id.rl_all_building_favorite);
                TextView allBuildingTagItem = holder.getView(R.id.all_building_tag_item);
                ImageView allBuildingFavorite = holder.getView(R.id.all_building_favorite);
                TextView buildingNameItem = holder.getView(R.id.building_name_item);
                TextView buildingDistanceItem = holder.getView(R.id.building_distance_item);
                TextView allBuildingPriceItem = holder.getView(R.id.all_building_price_item);
                TextView ratingBarCount = holder.getView(R.id.ratingBarCount);
                ColoredRatingBar ratingBar = holder.getView(R.id.ratingBar);
                TextView allBuildingContentItem = holder.getView(R.id.all_building_content_item);
                TextView allBuildingCommissionItem = holder.getView(R.id.all_building_commission_item);
                TextView allBuildingYongItem = holder.getView(R.id.all_building_yong);
                TextView allBuildingTypeItem = holder.getView(R.id.all_building_type_item);
                TextView allBuildingStateItem = holder.getView(R.id.all_building_state_item);
                RelativeLayout item_all = (RelativeLayout) holder.getView(R.id.item);
                // The rating bar is set up on every bind: the shared star bitmaps, indicator mode
                // (display only, no user input) and five stars.
                ratingBar.setDrawables(drawables, progressBackground);
                ratingBar.setIndicator(true);
                ratingBar.setNumStars(5);
                holder.setVisible(R.id.tv_top_line, true);
                final BuildingBasicDTO buildingBasicDTO = item.getBuildingBasicDTO();

                double displayscore = buildingBasicDTO.getDisplayScore();
                // Formatting with US symbols forces '.' as the decimal separator, so Float.valueOf
                // can parse the one-decimal string on any device locale; e.g. 8.46 becomes "8.5"
                // and then 8.5f.
                DecimalFormat dFormat = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
                String yearString = dFormat.format(displayscore);
                float startNum = 0;
                startNum = Float.valueOf(yearString);

                // Maps the 10-point score to stars: (9,10] gives 5, (8,9] gives 4.5, (7,8] gives
                // 4, [6,7] gives 3.5, and anything below 6 or above 10 gives 0; e.g. 8.5 falls in
                // (8,9] and shows 4.5 stars.
                if(startNum > 9 && startNum <= 10){
                    ratingBar.setRating(5.0f);

                }else if(startNum > 8 && startNum <= 9){
                    ratingBar.setRating(4.5f);

                }else if(startNum > 7 && startNum <= 8){
                    ratingBar.setRating(4.0f);

                }else if(startNum >= 6 && startNum <= 7){
                    ratingBar.setRating(3.5f);

                }else {
                    ratingBar.setRating(0);
                }

                // The numeric label shows the rounded score, e.g. "8.5", not the star count.
                ratingBarCount.setText(String.valueOf(startNum));
                buildingNameItem.setText(buildingBasicDTO.getBuildingName());
                // Distance text is set only when a stored location address exists. The value is
                // truncated to whole km: 0.7 becomes 0 and shows "<1km", 42.9 shows "42km", and
                // 100 or more shows ">100km".
                if(null != LocationHelper.restoreLocationAddress()){
                    int distance = (int) buildingBasicDTO.getDistance();
                    if(distance < 1)
                        buildingDistanceItem.setText("<1km");
                    else if(distance < 100)
                        buildingDistanceItem.setText(distance + "km");
                    else
                        buildingDistanceItem.setText(">100km");
                }
                // The favorite icon switches between active and normal star drawables according to
                // the collection flag.
                if(buildingBasicDTO.isCollection()){
                    allBuildingFavorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.staractive));
                }else{
                    allBuildingFavorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.starnormal));
                }
                // The real-time badge is shown only for real-time buildings and is removed from
                // layout (GONE) otherwise.
                if(buildingBasicDTO.isRealTime())
                    allBuildingStateItem.setVisibility(View.VISIBLE);
                else
                    allBuildingStateItem.setVisibility(View.GONE);

                // Only one tag can show, checked in priority order: newly online, then hot, then
                // soon online. Each sets its own text and background color, and the tag is hidden
                // when none applies.
                if(buildingBasicDTO.isNewOnLine())
                {
                    allBuildingTagItem.setVisibility(View.VISIBLE);
                    allBuildingTagItem.setText(R.string.new_on_line);
                    allBuildingTagItem.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.color_0091e8));
                }
                else if(buildingBasicDTO.isIsHot())
                {
                    allBuildingTagItem.setVisibility(View.VISIBLE);
                    allBuildingTagItem.setText(R.string.selling);
                    allBuildingTagItem.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.color_f64c48));
                }
                else if(buildingBasicDTO.isNearOnLine())
                {
                    allBuildingTagItem.setVisibility(View.VISIBLE);
                    allBuildingTagItem.setText(R.string.soon_on_line);
                    allBuildingTagItem.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_blue));
                }else{
                    allBuildingTagItem.setVisibility(View.GONE);
                }

                // A tap anywhere on the favorite container is reported first to the VdsAgent
                // tracking hook. It is then passed to the adapter listener with the favorite view
                // id and the holder, so the listener can resolve the position.
                AbViewUtil.setOnclickLis(mRlAllBuildingFavorite,new View.OnClickListener()
                {
                    @Override
                    @Instrumented
                    public void onClick(View v)
                    {
                        VdsAgent.onClick(this, v);
                        // With no listener registered, the tap is only tracked and otherwise
                        // ignored.
                        if(getAdapterListener() != null)
                        {
                            getAdapterListener().onclick(R.id.all_building_favorite, holder);
                        }
                    }
                });

                // Commission text is split across the commission and "yong" views by
                // AbCommissionUtils. The click handler is attached only when
                // AbCommissionUtils.isHandleClick() returns true.
                AbCommissionUtils.showCommissionDefault(allBuildingCommissionItem,allBuildingYongItem,buildingBasicDTO.getCommission());
                if(AbCommissionUtils.isHandleClick())
                    AbViewUtil.setOnclickLis(holder.getView(R.id.all_building_commission_item), new View.OnClickListener()
                    {
                        @Override
                        @Instrumented
                        public void onClick(View v)
                        {
                            VdsAgent.onClick(this, v);
                            AbCommissionUtils.handleCommission(mContext);
                        }
                    });

                // A positive average price is inserted into the price_building template after
                // AbCommissionUtils formats it with its unit. Zero or negative values show the
                // on-sale placeholder string instead.
                if(buildingBasicDTO.getAvgPriceValue() > 0)
                    allBuildingPriceItem.setText(String.format(BaseLibConfig.getString(R.string.price_building),
                            AbCommissionUtils.getAvgPrice(buildingBasicDTO.getAvgPriceValue(),
                            buildingBasicDTO.getAvgPriceUnit())));
                else
                    allBuildingPriceItem.setText(BaseLibConfig.getString(R.string.tb_on_sale));

                // nullOrString feeds a null plate name to setText in a null-guarded form.
                allBuildingContentItem.setText(AbStringUtils.nullOrString(buildingBasicDTO.getPlate()));

                // The property type label is shown only for a non-empty property name; otherwise
                // it is removed from layout.
                if(!AbStringUtils.isNull(buildingBasicDTO.getPropertyName())) {
                    allBuildingTypeItem.setVisibility(View.VISIBLE);
                    allBuildingTypeItem.setText(buildingBasicDTO.getPropertyName());
                }
                else
                    allBuildingTypeItem.setVisibility(View.GONE);

                // The logo loads through the Glide-based loader, with pic_moren passed for both
                // fallback image arguments.
                glideImageloader.displayImage(ivBg, buildingBasicDTO.getLogoPicUrl(), false, R.drawable.pic_moren,
                        R.drawable.pic_moren);
            }

            @Override
            public int getItemViewLayoutId()
            {
                return R.layout.item_all_build;
            }
        });

        // Network building card delegate; its data comes from the item's NetworkListBean instead
        // of a BuildingBasicDTO.
        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchListBean>()
        {
            @Override
            public boolean isForViewType(AllSourceSearchListBean item, int position)
            {
                return TYPE_NETWORK == item.getType();
            }

            @Override
            public void convert(final ViewRecycleHolder holder, final AllSourceSearchListBean item, int position)
            {
                ImageView ivBg = holder.getView(R.id.iv_building_pic);
                RelativeLayout mRlAllBuildingFavorite = holder.getView(R.id.rl_all_building_favorite);
                ImageView allBuildingFavorite = holder.getView(R.id.all_building_favorite);
                TextView buildingNameItem = holder.getView(R.id.building_name_item);
                TextView buildingDistanceItem = holder.getView(R.id.building_distance_item);
                TextView allBuildingPriceItem = holder.getView(R.id.all_building_price_item);
                TextView allBuildingContentItem = holder.getView(R.id.all_building_content_item);
                TextView allBuildingTypeItem = holder.getView(R.id.all_building_type_item);
                TextView mTbSaleState = holder.getView(R.id.tv_sale_tag);
                FlowTagLayout mFlowTagLayout = holder.getView(R.id.mFlowTagLayout);
                // A fresh tag adapter is created and attached on each bind, so a recycled row
                // never shows the previous item's tags.
                EstateTagAdapter estateTagAdapter = new EstateTagAdapter(context, R.layout.estate_tag_item);
                // tags are display-only, no check mode
                mFlowTagLayout.setTagCheckedMode(0);
                mFlowTagLayout.setAdapter(estateTagAdapter);
                holder.setVisible(R.id.tv_top_line, true);
                final NetworkListBean mNetworkListBean = item.getNetworkListBean();
                // This logo goes through ImageLoaderUtils with no placeholder argument, unlike the
                // building card's Glide loader.
                ImageLoaderUtils.loadImage(mNetworkListBean.getLogoPicUrl(),ivBg);
                buildingNameItem.setText(mNetworkListBean.getBuildingName());
                // Same distance rules as building rows: shown only with a stored location,
                // truncated to whole km, with "<1km" and ">100km" at the ends.
                if(null != LocationHelper.restoreLocationAddress()){
                    int distance = (int) mNetworkListBean.getDistance();
                    if(distance < 1)
                        buildingDistanceItem.setText("<1km");
                    else if(distance < 100)
                        buildingDistanceItem.setText(distance + "km");
                    else
                            buildingDistanceItem.setText(">100km");
                }
                if(mNetworkListBean.isCollection()){
                    allBuildingFavorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.staractive));
                }else{
                    allBuildingFavorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.starnormal));
                }

                // Favorite taps use the same listener path as building rows, so the listener must
                // check the row type to know which bean is behind the holder.
                AbViewUtil.setOnclickLis(mRlAllBuildingFavorite,new View.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(View v)
                    {
                        VdsAgent.onClick(this, v);
                        if(getAdapterListener() != null)
                        {
                            getAdapterListener().onclick(R.id.all_building_favorite, holder);
                        }
                    }
                });

                // Sale status and average price are shown as the strings delivered, with no number
                // formatting or placeholder as in building rows.
                mTbSaleState.setText(mNetworkListBean.getSellStatus());
                allBuildingPriceItem.setText(mNetworkListBean.getAvgPrice());
                allBuildingContentItem.setText(AbStringUtils.nullOrString(mNetworkListBean.getPlateName()));
                // The tag flow is shown and filled only for a non-empty property-name list;
                // otherwise it is hidden and the empty tag adapter is left as is.
                if(AbPreconditions.checkNotEmptyList(mNetworkListBean.getPropertyNameList())){
                    mFlowTagLayout.setVisibility(View.VISIBLE);
                    estateTagAdapter.replaceAll(mNetworkListBean.getPropertyNameList());
                }else{
                    mFlowTagLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemViewLayoutId()
            {
                return R.layout.item_network_building;
            }
        });
    }
}

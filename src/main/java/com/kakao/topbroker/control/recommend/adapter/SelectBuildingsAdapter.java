/*
 * Binds building rows into a RecyclerView in one of two layouts, chosen by the layout id passed to
 * the constructor. Every row gets the name, commission, property tag and favorite badge. The
 * selected-buildings layout then adds only an optional delete button. The selecting layout adds a
 * row click forwarded to the adapter listener, a star rating, a match-percentage ring, the average
 * price, the region, a select icon and an optional send button. The flags closeSelectButton,
 * canDel and isSend apply to the whole adapter and are read at bind time. The rating bitmaps are
 * shared fields loaded by initRatingBar from a BaseLibConfig memory cache.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.glidebitmappool.GlideBitmapFactory;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.MatchResultTagDTOBean;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.kakao.topbroker.widget.RoundProgressBar;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.bean.NewHouseInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SelectBuildingsAdapter extends CommonRecyclerviewAdapter<BuildingBasicDTO>{
    /**
     * Kept to pick the branch in convert; it is compared against the two known layout resources,
     * so any other layout gets only the shared fields.
     */
    private int layoutId;
    private boolean closeSelectButton=false;
    private boolean canDel=true;
    /**
     * Send mode: when true, rows in the selecting layout show a send button that uses nimId and
     * click; all three are set together through setSend.
     */
    private boolean isSend=false;
    private MyClick click;
    private String nimId;
    /**
     * Full and empty star bitmaps for the rating bar, filled by initRatingBar and shared by every
     * row rather than held per holder.
     */
    private Bitmap drawables,progressBackground;

    /**
     * Receives the building id after a send-button press, once the message send has been
     * attempted.
     */
    public interface MyClick {
        void onClickSend(long buildingId);
    }

    public SelectBuildingsAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.layoutId=layoutId;
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, final BuildingBasicDTO buildingInfo, int position) {
        holder.setText(R.id.tv_building_name, AbStringUtils.nullOrString(buildingInfo.getBuildingName()));
        holder.setText(R.id.tv_commission, AbStringUtils.nullOrString(buildingInfo.getCommission()));
        // Null and empty names both hide the tag, so a recycled row never keeps the previous
        // building's tag text.
        if(buildingInfo.getPropertyName()!=null&&!buildingInfo.getPropertyName().equals("")){
            holder.setText(R.id.tv_tag, buildingInfo.getPropertyName());
            holder.setVisible(R.id.tv_tag,true);
        }else{
            holder.setVisible(R.id.tv_tag,false);
        }
        if(buildingInfo.isCollection()){
            holder.setVisible(R.id.tv_building_favorite,true);
        }else{
            holder.setVisible(R.id.tv_building_favorite,false);
        }
        // The delete button exists only in the selected layout; everything in the else-if branch
        // applies only to the selecting layout.
        if (layoutId == R.layout.item_selected_buildings) {
            if(canDel){
                holder.setVisible(R.id.iv_delete,true);
                holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Removes the item captured when this row was last bound from the adapter's
                      // list, then redraws every row.
                      getDatas().remove(buildingInfo);
                       notifyDataSetChanged();
                    }
                });
            }else{
                holder.setVisible(R.id.iv_delete,false);
            }
        } else if (layoutId == R.layout.item_selecting_buildings) {
            // Makes the whole row clickable; the listener receives the root view's id and the
            // holder, so it can look up the position itself.
            AbViewUtil.setOnclickLis(holder.getConvertView(),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterListener() != null) {
                        getAdapterListener().onclick(holder.getConvertView().getId(), holder);
                    }
                }
            });
            // The rating shows only for positive scores; zero or a negative score hides both the
            // bar and its number.
            if(buildingInfo.getDisplayScore()>0){
                holder.setVisible(R.id.ratingBar,true);
                holder.setVisible(R.id.ratingBarCount,true);
                // Must run before setDrawables so that the shared bitmaps are loaded.
                initRatingBar();
                ColoredRatingBar ratingBar = holder.getView(R.id.ratingBar);
                ratingBar.setDrawables(drawables,progressBackground);
                ratingBar.setIndicator(true);
                ratingBar.setNumStars(5);
                double score=buildingInfo.getDisplayScore();
                // Rounds to one decimal place. Locale.US keeps the separator a dot so that
                // Float.valueOf can parse the text back; a comma separator would make the parse
                // throw.
                DecimalFormat df = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
                String strScore = df.format(score);
                Float fltScore = Float.valueOf(strScore);
                // Maps the rounded score to stars in half steps. For example, 8.46 formats to
                // "8.5", falls in (8, 9] and shows 4.5 stars. Scores below 6 or above 10 show zero
                // stars while the bar stays visible.
                if(fltScore>9&&fltScore<=10){
                    ratingBar.setRating(5);
                }else if(fltScore>8&&fltScore<=9){
                    ratingBar.setRating(4.5f);
                }else if(fltScore>7&&fltScore<=8){
                    ratingBar.setRating(4);
                }else if(fltScore>=6&&fltScore<=7){
                    ratingBar.setRating(3.5f);
                }else{
                    ratingBar.setRating(0);
                }
                // Shows the rounded value, for example "8.5", rather than the raw score.
                holder.setText(R.id.ratingBarCount,String.valueOf(fltScore));
            }else{
                holder.setVisible(R.id.ratingBar,false);
                holder.setVisible(R.id.ratingBarCount,false);
            }
            // For example, a score of 85 shows "85%" and fills 85 of the ring's 100 steps; a score
            // of zero hides the ring's container.
            if(buildingInfo.getScore()>0){
                holder.setVisible(R.id.fl_match,true);
                holder.setText(R.id.tv_progress,buildingInfo.getScore()+"%");
                RoundProgressBar rpb = holder.getView(R.id.rpb_match);
                rpb.setMax(100);
                rpb.setProgress(buildingInfo.getScore());
            }else{
                holder.setVisible(R.id.fl_match,false);
            }
            // A non-positive average shows a fixed string resource instead of a formatted price.
            if(buildingInfo.getAvgPriceValue()>0){
                holder.setText(R.id.tv_avg_price,
                        AbCommissionUtils.getAvgPrice(buildingInfo.getAvgPriceValue(),buildingInfo.getAvgPriceUnit()));
            }else{
                holder.setText(R.id.tv_avg_price, BaseLibConfig.getString(R.string.tb_on_sale));
            }
            holder.setText(R.id.tv_region, AbStringUtils.nullOrString(buildingInfo.getPlate()));
            // When the select icon is shown, its image follows the item's selected flag, so the
            // row must be rebound after a selection change.
            if (closeSelectButton) {
                holder.setVisible(R.id.iv_select, false);
            } else {
                holder.setVisible(R.id.iv_select, true);
                if (buildingInfo.isSelected()) {
                    holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
                } else {
                    holder.setImageResource(R.id.iv_select, R.drawable.ico_on);
                }
            }
            if(isSend){
                holder.setVisible(R.id.tv_send,true);
                holder.setOnClickListener(R.id.tv_send, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no callback set, nothing is sent at all.
                        if(click!=null){
                            NewHouseInfo newHouseInfo = new NewHouseInfo();
                            newHouseInfo.setHouseId(buildingInfo.getBuildingId());
                            newHouseInfo.setHouseName(buildingInfo.getBuildingName());
                            // The area text is the total area followed by the localized area unit.
                            newHouseInfo.setHouseArea(buildingInfo.getTotalArea()+BaseLibConfig.getString(R.string.sys_area_unit));
                            newHouseInfo.setHousePicture(buildingInfo.getLogoPicUrl());
                            // A null tag list leaves the house tags unset; otherwise every tag
                            // name is copied in order.
                            if(buildingInfo.getMatchResultTagDTO()!=null){
                                ArrayList<String> property =new ArrayList<>();
                                for(MatchResultTagDTOBean p : buildingInfo.getMatchResultTagDTO()){
                                    property.add(p.getTagName());
                                }
                                newHouseInfo.setHouseTags(property);
                            }
                            newHouseInfo.setHouseType(buildingInfo.getRoomName());
                            newHouseInfo.setHousePrice(buildingInfo.getAvgPrice());
                            newHouseInfo.setHousePlate(buildingInfo.getPlate());
                            newHouseInfo.setHouseRegion(buildingInfo.getRegionName());
                            newHouseInfo.setHouseInfoUrl(buildingInfo.getUrl());
                            // A failed send is only printed, so the callback below still runs
                            // afterwards.
                            try {
                                MessageSendHelper.sendNewHouseMessage(nimId, newHouseInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            click.onClickSend(buildingInfo.getBuildingId());
                        }
                    }
                });
            }else{
                holder.setVisible(R.id.tv_send,false);
            }
        }
    }
    
    /**
     * Loads the full and empty star bitmaps, each decoded at 12 dp square. It reuses cache entries
     * when they exist and stores newly decoded ones under fixed keys, so later binds skip
     * decoding.
     */
    private void initRatingBar() {
        drawables = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBardrawables");
        progressBackground = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBarprogressBackground");

        int width, height;
        width = height = AbScreenUtil.dip2px(12);
        if (drawables == null) {
            drawables = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(),
                R.drawable.grade_smallstart_full, width, height);
            BaseLibConfig.getMemoryCache().put("ratingBardrawables", drawables);
        }

        if (progressBackground == null) {
            progressBackground = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(),
                R.drawable.grade_smallstart_empty, width, height);
            BaseLibConfig.getMemoryCache().put("ratingBarprogressBackground", progressBackground);
        }
    }

    public boolean isCloseSelectButton() {
        return closeSelectButton;
    }

    /**
     * Hides or shows the select icon in the selecting layout on rows bound after this call.
     */
    public void setCloseSelectButton(boolean closeSelectButton) {
        this.closeSelectButton = closeSelectButton;
    }

    public boolean isCanDel() {
        return canDel;
    }

    /**
     * Affects only the selected layout and takes effect on rows bound after this call.
     */
    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    /**
     * A null callback keeps the send button visible, but pressing it then does nothing.
     */
    public void setSend(boolean send,String nim,MyClick click) {
        this.isSend = send;
        this.click=click;
        this.nimId=nim;
    }
}

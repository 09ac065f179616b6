/*
 * Binds promotion entries to a single row layout in a recycler list. Each row shows a cover image,
 * a name, a summary, and up to three broker avatars with a count. The one delegate accepts every
 * item, so all rows share this layout. Each bind attaches two click listeners. The info area opens
 * a screen chosen by the promotion's building type. The share button either sends a logged-out
 * user to login or starts multi-platform sharing for the building. The context given to the
 * constructor is reused to start screens and, when sharing, is cast to an Activity.
 */
package com.kakao.topbroker.control.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.multiImagView.MultiImage;
import com.common.support.view.multiImagView.MultiImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.article.ArticlePromotion;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.main.activity.NetworkBuildingDetailActivity;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemBuildingAdapter extends MultiItemTypeRecyclerAdapter<ArticlePromotion>{
    /**
     * Upper bound on how many broker avatars getBrokerHead passes to the avatar strip.
     */
    private static int MAX_NUM=3;
    public ItemBuildingAdapter (Context context){
        super(context);
        addItemViewDelegate(new ItemViewDelegate<ArticlePromotion>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_building_fragment_item;
            }

            @Override
            public boolean isForViewType(ArticlePromotion itemBean, int position) {
                // Always true, so this delegate handles every item regardless of position.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticlePromotion bean, int pos) {
                holder.setText(R.id.txt_building_name, bean.getPromotionName());
                holder.setText(R.id.txt_building_slogan, bean.getPromotionSummary());
                // The cover shows only the first URL of the promotion's image list, picked by
                // getImgUrl.
                AbImageDisplay.display((ImageView) holder.getView(R.id.img_pic), getImgUrl(bean.getPromotionImageUrls()));
                MultiImageView multiImageView=(MultiImageView)holder.getView(R.id.multi_image);
                // The avatar strip and count text appear only for a positive broker count.
                // Otherwise both are hidden, so a recycled row does not keep the previous item's
                // values.
                if (bean.getPromotionBrokerCount()>0){
                    multiImageView.setVisibility(View.VISIBLE);
                    multiImageView.setImageUrl(getBrokerHead(bean));
                    // The count is turned into a string before being formatted into the resource
                    // text.
                    holder.setText(R.id.txt_rec_number,String.format(mContext.getResources().getString(R.string.article_promotion_broker_num),""+bean.getPromotionBrokerCount()));
                    holder.setVisible(R.id.txt_rec_number,true);
                }else {
                    multiImageView.setVisibility(View.GONE);
                    holder.setVisible(R.id.txt_rec_number,false);
                }
                // Listeners are set on every bind and capture the final bean. Each one replaces
                // the listener left by the item this recycled row showed before.
                holder.getView(R.id.ll_building_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Types 1 and 5 open the regular building detail and type 2 the network
                        // building detail. Type 999 opens a web view with the promotion value, and
                        // any other type does nothing.
                        if (bean.getPromotionBuildingType()==1 || bean.getPromotionBuildingType()==5){
                            BuildingDetailActivity.start(mContext,bean.getPromotionBuildingId());
                        }else if (bean.getPromotionBuildingType()==2){
                            NetworkBuildingDetailActivity.start(mContext,bean.getPromotionBuildingId());
                        }else if (bean.getPromotionBuildingType()==999){
                            ActivityWebView.start(mContext,bean.getPromotionValue(),"");
                        }
                    }
                });
                holder.getView(R.id.txt_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // A logged-out user is sent to login only if the context is an Activity;
                        // otherwise the tap has no effect. A logged-in user goes straight to
                        // sharing.
                        if (!AbUserCenter.getLoginTag()) {
                            if (mContext instanceof Activity) {
                                ActivityLogin.start((Activity) mContext);
                            }
                        } else {
                            getHouseShareURL(bean);
                        }
                    }
                });
            }

        });
    }
    private String getImgUrl(List<String> urlList){
        // Returns an empty string for a null or empty list, so display always receives a non-null
        // value.
        if (urlList ==null || urlList.size()==0) return "";
        return urlList.get(0);
    }
    /**
     * Builds at most MAX_NUM avatar entries from the bean's avatar URLs, in list order, each with
     * 0 as its second argument. For five URLs the loop stops at three. A null bean or a null
     * avatar list yields an empty list.
     */
    private List<MultiImage> getBrokerHead(ArticlePromotion bean){
        List<MultiImage> multiImages=new ArrayList<>();
        if (bean!=null && bean.getPromotionBrokerAvatars()!=null){
            int size=bean.getPromotionBrokerAvatars().size();
            if (size>MAX_NUM){
                size=MAX_NUM;
            }
            for (int i=0;i<size;i++){
                multiImages.add(new MultiImage(bean.getPromotionBrokerAvatars().get(i),0));
            }

        }
        return multiImages;
    }
    /**
     * Shares the building with its type passed through unchanged, except 999, which is sent as 1.
     * The context is cast to Activity without a check, so this adapter must be created with an
     * Activity wherever sharing can be reached.
     */
    public void getHouseShareURL(ArticlePromotion articlePromotion) {
        ShareHouseUtils.shareWithMulPlat((Activity) mContext, new NetWorkLoading(mContext), articlePromotion.getPromotionBuildingId(),
                articlePromotion.getPromotionBuildingType() == 999 ? 1 : articlePromotion.getPromotionBuildingType(), null);
    }
}

/*
 * Shows recommended brokers as horizontal cards, each with a follow button. A tap on follow marks
 * the item as followed, restyles the button at once, and then posts a follow request through
 * ClubApi with the current user's club broker id and the target id, tied to the activity's destroy
 * lifecycle. On success the button is made unclickable; on failure the matching items are marked
 * not followed and the button is restored. Both callbacks go through isBoundTo, so a holder
 * recycled for another broker is left alone.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.UserCache;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.ClubApi;
import com.kakao.club.vo.broker.RecommendBrokerVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendRecommendAdapter extends CommonRecyclerviewAdapter<RecommendBrokerVO> {

    public FriendRecommendAdapter(Context context, int layoutId, List<RecommendBrokerVO> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, final RecommendBrokerVO recommendBrokerVO, final int position) {
        // The avatar view is cast to RoundImageView, so the layout's img_head must be that type.
        ImageLoaderUtils.loadUserImage(recommendBrokerVO.recommendBrokerImage, (RoundImageView) holder.getView(R.id.img_head));
        ((TextView) holder.getView(R.id.tv_name)).setText(recommendBrokerVO.recommendBrokerName);
        ((TextView) holder.getView(R.id.tv_info)).setText(recommendBrokerVO.recommendDesc);


        // A followed card shows the already-following text, grey colour and outline background,
        // and is not clickable.
        if (recommendBrokerVO.isFollow) {
            ((TextView) holder.getView(R.id.tv_add)).setText(R.string.club_broker_detail_already_attention);
            ((TextView) holder.getView(R.id.tv_add)).setTextColor(mContext.getResources().getColor(R.color.cl_999999));
            holder.getView(R.id.tv_add).setBackgroundResource(R.drawable.gray_oval_rec_stroke);
            holder.getView(R.id.tv_add).setClickable(false);

        } else {

            ((TextView) holder.getView(R.id.tv_add)).setText(R.string.club_follow);
            ((TextView) holder.getView(R.id.tv_add)).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.getView(R.id.tv_add)
                    .setBackgroundResource(R.drawable.blue_round_solid);
            holder.getView(R.id.tv_add).setClickable(true);
            AbViewUtil.setOnclickLis(holder.getView(R.id.tv_add), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The data item is updated by the position captured at bind time, so a later
                    // rebind of this item shows it as followed even before the request returns.
                    getDatas().get(position).isFollow = true;
                    ((TextView) holder.getView(R.id.tv_add)).setText(R.string.club_broker_detail_already_attention);
                    ((TextView) holder.getView(R.id.tv_add)).setTextColor(mContext.getResources().getColor(R.color.cl_999999));
                    holder.getView(R.id.tv_add).setBackgroundResource(R.drawable.gray_oval_rec_stroke);
                    // The button is restyled before the request, and the request then confirms or
                    // reverts it.
                    attention(holder, recommendBrokerVO.recommendBrokerId);


                }
            });
        }

        // The kber badge wins over the star badge; with neither, the badge view is removed from
        // the layout.
        if (recommendBrokerVO.isKber) {
            holder.getView(R.id.img_vip).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.img_vip)).setImageResource(R.drawable.ico_kber);

        } else {
            if (recommendBrokerVO.isStar) {
                holder.getView(R.id.img_vip).setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.img_vip)).setImageResource(R.drawable.ico_star);
            } else {
                holder.getView(R.id.img_vip).setVisibility(View.GONE);
            }
        }
        CardView cardView = (CardView) holder.getView(R.id.card_view);
        RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) cardView.getLayoutParams(); //取卡片当前的布局参数
        // The first card gets a 10dp left margin and the others 0dp, so only the row's leading
        // edge is padded; every card keeps 8dp on the right.
        if (position == 0) {
            linearParams.leftMargin = ScreenUtil.dip2px(10.0F);
            linearParams.rightMargin = ScreenUtil.dip2px(8.0F);
        } else {
            linearParams.leftMargin = ScreenUtil.dip2px(0.0F);
            linearParams.rightMargin = ScreenUtil.dip2px(8.0F);
        }
        cardView.setLayoutParams(linearParams);
    }

    /**
     * The request is sent only when mContext is a DialogBaseActivity; otherwise nothing is posted
     * and the card keeps the followed look set by the tap.
     */
    private void attention(final ViewRecycleHolder holder, String targetBrokerId) {
        if (mContext instanceof DialogBaseActivity) {
            Map<String, Object> map = new HashMap<>();
            // The follower is the logged-in user's club broker id from UserCache, and the target
            // is the tapped card's broker.
            map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
            map.put("targetBrokerId", targetBrokerId);
            final DialogBaseActivity activity = ((DialogBaseActivity) mContext);
            // The request body is the map as JSON; binding to the activity's destroy lifecycle and
            // its loading indicator ties the call to that screen.
            AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postAttention(
                    AbJsonParseUtils.getJsonString(map)), activity.bindToLifecycleDestroy(),
                    new NetSubscriber<Boolean>(activity.netWorkLoading) {
                        @Override
                        public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                            // The button is changed only if the holder still shows the same
                            // broker; otherwise a different card would be altered.
                            if (isBoundTo(holder, targetBrokerId)) {
                                holder.getView(R.id.tv_add).setClickable(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the item is marked not followed and, if the card still
                            // shows this broker, the button goes back to the follow text, white colour,
                            // blue background and clickable state. super.onError then runs the
                            // base subscriber's handling.
                            ToastUtils.showToast(FriendRecommendAdapter.this.mContext,
                                    FriendRecommendAdapter.this.mContext.getString(R.string.attention_failed));
                            // Every item with this id is reset, so duplicate entries of the same
                            // broker stay consistent.
                            for (RecommendBrokerVO vo : getDatas()) {
                                if (TextUtils.equals(targetBrokerId, vo.recommendBrokerId)) {
                                    vo.isFollow = false;
                                }
                            }
                            if (isBoundTo(holder, targetBrokerId)) {
                                ((TextView) holder.getView(R.id.tv_add)).setText(R.string.club_follow);
                                ((TextView) holder.getView(R.id.tv_add)).setTextColor(
                                        FriendRecommendAdapter.this.mContext.getResources().getColor(R.color.white));
                                holder.getView(R.id.tv_add).setBackgroundResource(R.drawable.blue_round_solid);
                                holder.getView(R.id.tv_add).setClickable(true);
                            }
                            super.onError(e);
                        }
                    });
        }

    }

    /**
     * Returns false when the holder has no adapter position (negative, e.g. detached), when the
     * position is past the list's end, or when it now shows a different broker; for example, a
     * holder moved to position 3 showing another id returns false.
     */
    private boolean isBoundTo(ViewRecycleHolder holder, String targetBrokerId) {
        int pos = holder.getAdapterPosition();
        return pos >= 0 && pos < getDatas().size()
                && TextUtils.equals(targetBrokerId, getDatas().get(pos).recommendBrokerId);
    }

}

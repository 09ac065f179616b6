/*
 * Binds BrokerInfo items to rows that show a broker's name, avatar, star badge, store, level icon
 * and mutual-follow badge, and reuses inflated rows through a ViewHolder kept in each view's tag.
 * The isRecommendStar flag, fixed at construction, decides whether every row shows a follow
 * button. A tap on that button is passed back through the base adapter's onClickCallBack with the
 * position and the view id. A tap on the row opens broker detail, and a long press opens a remark
 * dialog. One LvButtonListener class handles both taps and chooses what to do from the id of the
 * clicked view.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.util.DialogUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.broker.BrokerInfo;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

/**
 * 类名：搜索关注Adapter
 */

public class SearchAttentionAdapter extends AbstractAdapter<BrokerInfo> {

    private Context context;
    /**
     * Set once in the constructor and read on every bind, so the follow button is either shown on
     * all rows or hidden on all rows.
     */
    private boolean isRecommendStar;

    public SearchAttentionAdapter(Context context, Handler handler, boolean isRecommendStar) {
        super(context, handler);
        this.context = context;
        this.handler = handler;
        this.isRecommendStar = isRecommendStar;
    }

    @Override
    protected View getExView(final int position,View view,ViewGroup viewgroup) {
        // Inflate only when the list offers no recycled row; otherwise the holder stored in the
        // tag is reused, which saves a view lookup on every scroll.
        ViewHolder viewHolder = null;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_index_body_attention,null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        final BrokerInfo data = getItem(position);
        //name姓名
        if(StringUtil.isNull(data.getAliasName())){
            // The alias is shown when StringUtil.isNull says it is set; otherwise the real name is
            // used.
            viewHolder.tvName.setText(data.getName());
        }else{
            viewHolder.tvName.setText(data.getAliasName());
        }
        ImageLoaderUtils.loadUserImage(data.getImage(), viewHolder.ivHead);
        //星星
        if (data.getStarStatus() == 1) {
            // The badge shows only when starStatus is exactly 1; every other value hides it. Both
            // branches set visibility because a recycled row still holds the previous broker's
            // state.
            viewHolder.ivStar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivStar.setVisibility(View.GONE);
        }
        //门店
        viewHolder.tvCompany.setText(data.getStoreName());
        //等级
        PublicUtils.getLevel(data.getLevelShow(), viewHolder.ivLevel);
        //已关注
        if(data.isFollowed() && data.isFollowedMe()){
            // The badge needs both flags, so it marks a mutual follow; following in only one
            // direction hides it.
            viewHolder.ivAttention.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivAttention.setVisibility(View.GONE);
        }
        //关注
        if (isRecommendStar) {
            viewHolder.tvAttention.setVisibility(View.VISIBLE);
            // A fresh listener on each bind captures this row's data and position, not those of
            // the item the recycled view showed before.
            viewHolder.tvAttention.setOnClickListener(new LvButtonListener(data,position,viewHolder));
        } else {
            viewHolder.tvAttention.setVisibility(View.GONE);
        }
        //分割线
        viewHolder.ivLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        //侧边栏
        viewHolder.tvSider.setVisibility(View.GONE);
        //点击事件
        viewHolder.rvMain.setOnClickListener(new LvButtonListener(data,position,viewHolder));
        // A long press opens the remark dialog for this broker. Returning true consumes the
        // event.
        viewHolder.rvMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtil.updateRemarkDialog(context, data, position);
                return true;
            }
        });
        return view;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    private static class ViewHolder {
        RoundStrokeImageView ivHead;
        ImageView ivStar;
        ImageView ivLine;
        TextView tvName;
        ImageView ivLevel;
        TextView tvCompany;
        ImageView ivAttention;
        TextView tvSider;
        RelativeLayout rvMain;
        TextView tvAttention;

        public ViewHolder(View view) {
            this.ivHead = (RoundStrokeImageView) view.findViewById(R.id.ivHead);
            this.ivStar = (ImageView) view.findViewById(R.id.ivStar);
            this.ivLine = (ImageView) view.findViewById(R.id.ivLine);
            this.tvName = (TextView) view.findViewById(R.id.tvName);
            this.ivLevel = (ImageView) view.findViewById(R.id.ivLevel);
            this.tvCompany = (TextView) view.findViewById(R.id.tvCommpany);
            this.ivAttention = (ImageView) view.findViewById(R.id.ivAttention);
            this.tvSider = (TextView) view.findViewById(R.id.tvSider);
            this.rvMain = (RelativeLayout) view.findViewById(R.id.rvMain);
            this.tvAttention = (TextView) view.findViewById(R.id.tvAttention);
        }
    }

    /**
     * Shared by the follow button and the row body, and it dispatches on v.getId(), so the ids in
     * the switch must match the ids in the item layout.
     */
    class LvButtonListener implements View.OnClickListener{

        private BrokerInfo data;
        private int position;
        private ViewHolder viewHolder;

        LvButtonListener(BrokerInfo data, int position, ViewHolder viewHolder) {
            this.data = data;
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // The analytics hook is called first, before any click handling.
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.tvAttention://关注
                    // With no callback registered, a tap on the follow button does nothing; the
                    // host decides what to do from the position and R.id.tvAttention.
                    if(onClickCallBack != null){
                        onClickCallBack.onClickCallBack(position,v.getId());
                    }
                    break;
                case R.id.rvMain://跳转
                    // Precondition: the adapter's context must be a BaseKkActivity, or this cast
                    // throws. The row's avatar, name and star views are passed along with the
                    // broker's id, star flag, image and display name.
                    BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity)context,
                            data.getBrokerId(),
                            data.isStar(),(data.getImage()),
                            data.getShowName(),
                            viewHolder.ivHead,viewHolder.tvName,viewHolder.ivStar);
                    break;
            }
        }
    }
}

/*
 * Shows topic search results in an item layout that also has parts for other results. Each bind
 * hides the round head and post block and shows the topic image and common block. The title is
 * formatted and then highlighted with the current keyWord through
 * FaceConversionUtil.getTextChange. A tap opens ActivityTopicDetail with an isTopic flag, the
 * title and the topic's postGid. Dividers are chosen by position, with the bottom divider only
 * under the last row.
 */
package com.kakao.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.vo.TopicPostVO;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;

/**
 * 类名：搜索话题Adapter
 */

public class TopicSearchAdapter extends AbstractAdapter<TopicPostVO> {

    /**
     * Null until setKeyWord is called, and read on every bind, so rows already on screen keep the
     * old highlight until they are bound again.
     */
    private String keyWord;

    public void setKeyWord(String keyWord){
        this.keyWord = keyWord;
    }

    public TopicSearchAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected View getExView(int position,View view,ViewGroup viewgroup) {
        ViewHolder viewHolder = null;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_index_body_search_broker_new ,null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        final TopicPostVO data = getItem(position);
        // These visibility toggles run on every bind, because the layout's other parts start in
        // their own default state.
        viewHolder.rlRoundHead.setVisibility(View.GONE);
        viewHolder.ivTopicHead.setVisibility(View.VISIBLE);

        // Falls back to an empty string when homeImage or its thumbnail URL is null; xg_default is
        // set as both the placeholder and the error image.
        String url =  (data.homeImage == null || data.homeImage.thumbImageUrl == null) ? "" : data.homeImage.thumbImageUrl;
        Glide.with(AppProfile.getContext()).asBitmap().load(url).placeholder(R.drawable.xg_default)
                .error(R.drawable.xg_default).fitCenter().into(viewHolder.ivTopicHead);

        viewHolder.rlCommon.setVisibility(View.VISIBLE);
        viewHolder.llPost.setVisibility(View.GONE);

        // The title is first filled into topic_name_format, and the result is then passed with
        // keyWord to getTextChange.
        viewHolder.tvName.setText(FaceConversionUtil.getTextChange(context,context.getString(R.string.topic_name_format , data.title), keyWord));
        viewHolder.tvSub.setText(context.getString(R.string.people_discussing,data.postCount));

        // The listener captures this row's data; precondition: the context must be an Activity,
        // because it is cast for the navigation call.
        View.OnClickListener mainClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                Intent i = new Intent(context, ActivityTopicDetail.class);
                i.putExtra("isTopic",true);
                i.putExtra("title",data.title);
                // The topic's postGid is sent under the "talkType" extra key.
                i.putExtra("talkType",data.postGid);
                ActivityManagerUtils.getManager().goTo((Activity) context,i);
            }
        };
        viewHolder.llMain.setOnClickListener(mainClickListener);

        // With 4 items, position 3 shows the bottom divider and hides the middle one; every other
        // row does the reverse.
        viewHolder.bottomDivider.setVisibility( position == getCount() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.middleDivider.setVisibility( position == getCount() - 1 ? View.GONE : View.VISIBLE );

        return view;
    }

    /**
     * Caches the child views once for each inflated row; llMain is looked up through R.id.rvMain.
     */
    private static class ViewHolder {
        RelativeLayout rlHead;    //正常头像
        RelativeLayout rlRoundHead;    //圆形头像
        ImageView ivHead;
        ImageView ivStar;

        ImageView ivTopicHead;  //话题头像

        TextView tvName;
        TextView tvSub;
        LinearLayout llMain;
        RelativeLayout rlCommon;

        //帖子搜索独有
        LinearLayout llPost;
        View middleDivider;
        View bottomDivider;


        public ViewHolder(View view) {
            this.rlHead = (RelativeLayout) view.findViewById(R.id.rvHead);
            this.rlRoundHead = (RelativeLayout) view.findViewById(R.id.rl_round_head);
            this.ivHead = (ImageView) view.findViewById(R.id.ivHead);
            this.ivStar = (ImageView) view.findViewById(R.id.ivStar);

            this.ivTopicHead = (ImageView) view.findViewById(R.id.iv_topic_head);
            this.tvName = (TextView) view.findViewById(R.id.tvName);
            this.tvSub = (TextView) view.findViewById(R.id.tvSub);
            this.llMain = (LinearLayout) view.findViewById(R.id.rvMain);
            this.rlCommon = (RelativeLayout) view.findViewById(R.id.rl_common);

            this.llPost = (LinearLayout) view.findViewById(R.id.ll_post);
            this.middleDivider = view.findViewById(R.id.middle_divider);
            this.bottomDivider = view.findViewById(R.id.bottom_divider);
        }
    }

}

/*
 * Renders broker search results with an avatar, a badge, and a name line with a subtitle. The
 * search keyword is highlighted through FaceConversionUtil.getTextChange. The type given at
 * construction decides which text gets the highlight: type 3 highlights the name, and any other
 * value highlights the store name. setKeyWord should be called before binding, because the keyword
 * goes straight to contains and to the highlighter. The middle divider is hidden and the bottom
 * divider shown only on the last row. Tapping a row opens the broker detail screen with a
 * shared-view transition.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.BrokerInfoVO;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

public class BrokerSearchAdapter extends AbstractAdapter<BrokerInfoVO> {
    /**
     * The search term that getExView highlights. It stays null until setKeyWord is called.
     */
    private String keyWord;
    /**
     * Fixed at construction. Only the value 3 is checked, and it selects name highlighting over
     * store highlighting.
     */
    private int type;

    public BrokerSearchAdapter(Context context, Handler handler, int type) {
        super(context, handler);
        this.type = type;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_body_search_broker_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BrokerInfoVO data = getItem(position);
        // The layout also holds a topic head and a post block, which these rows always hide. They
        // are reset on each bind because views are recycled.
        viewHolder.rlRoundHead.setVisibility(View.VISIBLE);
        viewHolder.ivTopicHead.setVisibility(View.GONE);
        ImageLoaderUtils.loadUserImage(data.image, viewHolder.ivHead);
        // The isKber badge takes priority: a broker that is both isKber and isStar shows only the
        // ico_kber icon.
        if (data.isKber) {
            viewHolder.ivStar.setVisibility(View.VISIBLE);
            viewHolder.ivStar.setImageResource(R.drawable.ico_kber);
        } else {
            if (data.isStar) {
                viewHolder.ivStar.setVisibility(View.VISIBLE);
                viewHolder.ivStar.setImageResource(R.drawable.ico_star);
            } else {
                viewHolder.ivStar.setVisibility(View.GONE);
            }
        }
        viewHolder.rlCommon.setVisibility(View.VISIBLE);
        viewHolder.llPost.setVisibility(View.GONE);

        // 类型3时按名字高亮关键字，否则按门店高亮
        if (type == 3) {
            // Example: with the keyword "Li", the alias "Lily" is shown and highlighted. With the
            // alias "Bob", or an empty alias, the plain name is shown with any match highlighted.
            if (!StringUtil.isNullOrEmpty(data.aliasName) && data.aliasName.contains(keyWord)) {
                viewHolder.tvName.setText(FaceConversionUtil.getTextChange(context, data.aliasName, keyWord));
            } else {
                viewHolder.tvName.setText(FaceConversionUtil.getTextChange(context, data.name, keyWord));
            }
            viewHolder.tvSub.setText(data.storeName);
        } else {
            viewHolder.tvName.setText(data.getShowName());
            viewHolder.tvSub.setText(FaceConversionUtil.getTextChange(context, data.storeName, keyWord));
        }
        //显示中间分割线
        viewHolder.middleDivider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        //显示最底部分割线
        viewHolder.bottomDivider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The cast requires the context to be a BaseKkActivity. This call also passes
                // isKber, so the detail screen can tell that badge apart from the star.
                BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) context, data.brokerId,
                        data.isStar, data.isKber, data.image, data.getShowName(),
                        viewHolder.ivHead, viewHolder.tvName, viewHolder.ivStar);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout rlHead, rlRoundHead;
        RoundStrokeImageView ivHead;
        ImageView ivStar, ivTopicHead;
        TextView tvName, tvSub;
        LinearLayout llMain, llPost;
        RelativeLayout rlCommon;
        View middleDivider;
        View bottomDivider;

        public ViewHolder(View view) {
            rlHead = (RelativeLayout) view.findViewById(R.id.rvHead);
            rlRoundHead = (RelativeLayout) view.findViewById(R.id.rl_round_head);
            ivHead = (RoundStrokeImageView) view.findViewById(R.id.ivHead);
            ivStar = (ImageView) view.findViewById(R.id.ivStar);
            ivTopicHead = (ImageView) view.findViewById(R.id.iv_topic_head);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvSub = (TextView) view.findViewById(R.id.tvSub);
            llMain = (LinearLayout) view.findViewById(R.id.rvMain);
            rlCommon = (RelativeLayout) view.findViewById(R.id.rl_common);
            llPost = (LinearLayout) view.findViewById(R.id.ll_post);
            middleDivider = view.findViewById(R.id.middle_divider);
            bottomDivider = view.findViewById(R.id.bottom_divider);
        }
    }
}

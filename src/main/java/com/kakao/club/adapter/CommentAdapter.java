/*
 * Binds comment records into rows of an AbstractAdapter list through getExView. Each row gets its
 * text (with a reply prefix and emoji/link spans), the author's name, company, level, avatar,
 * badge and time, and the praise state and count. A first item with no commentId is a placeholder
 * whose row is collapsed. Taps go through LvButtonListener: the avatar opens the broker detail
 * screen using shared views, while the row body, the text and the praise button report the
 * position and a view id to the inherited onClickCallBack, which is expected to do the real work.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.PraiseView;
import com.kakao.club.vo.comment.CommentRecordVO;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

public class CommentAdapter extends AbstractAdapter<CommentRecordVO> {

    private Context context;
    boolean notNeedTopic;

    public CommentAdapter(Context context, Handler handler, boolean notNeedTopic) {
        super(context, handler);
        this.context = context;
        this.handler = handler;
        this.notNeedTopic = notNeedTopic;
    }

    @Override
    protected View getExView(final int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        // Standard holder reuse: a new row is inflated and tagged with its holder once, and
        // recycled rows read the holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_index_body_comment, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final CommentRecordVO item = getItem(position);
        // A placeholder at position 0 hides both the content block and the no-data text and
        // returns before any binding or listener setup.
        if (position == 0 && item.commentId == null) {
            holder.lvMain.setVisibility(View.GONE);

            holder.tvNoData.setVisibility(View.GONE);
            return view;
        } else {
            holder.lvMain.setVisibility(View.VISIBLE);
            holder.tvNoData.setVisibility(View.GONE);
        }
        // 评论内容
        if (item.repliedInfo != null) {
            // For a reply, the shown text is the reply label, then the replied user's name, a
            // full-width colon and the content; for example, label "Reply ", name "Li" and content
            // "ok" give "Reply Li：ok".
            String sysReplay = context.getResources().getString(R.string.sys_replay);
            String replayStr = sysReplay + item.repliedInfo.getShowName();
            holder.tvRemark.setText(replayStr + "：" + item.content);
        } else {
            holder.tvRemark.setText(item.content);
        }
        // The composed plain text is read back from the view so that FaceConversionUtil gets the
        // reply prefix too, and its spannable result replaces the plain text.
        SpannableString commentText = FaceConversionUtil.getCommentText(context, holder.tvRemark.getText().toString(), item);
        holder.tvRemark.setText(commentText);
        // Without LinkMovementMethod the clickable spans in the comment text would not respond to
        // taps.
        holder.tvRemark.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tvName.setText(item.getShowName());
        holder.tvCompany.setText(item.companyName);

        holder.praiseView.setPraise(item.isPraise);
        // A comment already praised has its praise view disabled, so it cannot be praised twice
        // from this row.
        holder.praiseView.setEnabled(!item.isPraise);
        holder.tvPraiseCount.setText(StringUtil.getCountStr(item.praiseCount));
        // A count of 0 is hidden with INVISIBLE rather than GONE, so the row layout keeps its
        // space.
        holder.tvPraiseCount.setVisibility(item.praiseCount > 0 ? View.VISIBLE : View.INVISIBLE);

        PublicUtils.getLevel(item.levelShow, holder.ivLevel);
        ImageLoaderUtils.loadUserImage(item.headImageUrl, holder.ivHead);

        // The kber badge takes precedence; the star badge shows only for non-kber authors, and
        // neither shows otherwise.
        if (item.isKber) {
            holder.ivStar.setVisibility(View.VISIBLE);
            holder.ivStar.setImageResource(R.drawable.ico_kber);
        } else {
            if (item.isStar) {
                holder.ivStar.setImageResource(R.drawable.ico_star);
                holder.ivStar.setVisibility(View.VISIBLE);
            } else {
                holder.ivStar.setVisibility(View.GONE);
            }
        }
        PublicUtils.setTimeFormat(holder.tvTime, item.createTime);
        // The comment icon is visible only on the first row; the other rows keep its space.
        holder.img_ico_comm.setVisibility(position != 0 ? View.INVISIBLE : View.VISIBLE);

        if (item.isCheck) {
            holder.lvMain.setBackgroundColor(context.getResources().getColor(R.color.bg_white2));
        } else {
            holder.lvMain.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
        }
        // A fresh listener is made on every bind so that it carries this row's current position
        // and item rather than those of an earlier binding.
        holder.tvRemark.setOnClickListener(new LvButtonListener(holder, position, item));
        holder.lvMain.setOnClickListener(new LvButtonListener(holder, position, item));
        holder.ivHead.setOnClickListener(new LvButtonListener(holder, position, item));
        holder.praiseView.setOnClickListener(new LvButtonListener(holder, position, item));
        return view;
    }

    /**
     * Dispatches a tap by the id of the tapped view; the holder, position and record are fixed
     * when the row is bound.
     */
    class LvButtonListener implements View.OnClickListener {

        private ViewHolder viewHolder;
        private int position;
        private CommentRecordVO data;

        LvButtonListener(ViewHolder viewHolder, int position, CommentRecordVO data) {
            this.viewHolder = viewHolder;
            this.position = position;
            this.data = data;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.ivHead:
                    // Here context must be a BaseKkActivity or the cast throws; the avatar, name
                    // and star views are handed over to the transition animation.
                    BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) context, data.brokerId, data.isStar, data.isKber,
                            data.headImageUrl, data.getShowName(), viewHolder.ivHead, viewHolder.tvName, viewHolder.ivStar);
                    return;
                case R.id.lvMain:
                // The body and the text both report R.id.lvMain, so the callback sees one id for
                // either tap.
                case R.id.tvRemark:
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickCallBack(position, R.id.lvMain);
                    }
                    return;
                case R.id.praise_view:
                    // Optimistic update: the button is disabled and praiseCount + 1 is shown at
                    // once (4 shows as 5), but data.praiseCount itself is left unchanged, so a
                    // later rebind shows the stored count unless the caller updates the record.
                    viewHolder.praiseView.setEnabled(false);
                    viewHolder.tvPraiseCount.setText(StringUtil.getCountStr(data.praiseCount + 1));
                    viewHolder.tvPraiseCount.setVisibility(View.VISIBLE);
                    viewHolder.praiseView.toggle(false);
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickCallBack(position, R.id.praise_view);
                    }
                    return;
            }
        }
    }

    /**
     * Holds the row's subviews, looked up once per inflated view.
     */
    private class ViewHolder {

        //头像 名字 时间  内容
        RoundStrokeImageView ivHead;
        ImageView ivStar;
        TextView tvName;
        TextView tvCompany;
        ImageView ivLevel;
        TextView tvTime;
        TextView tvRemark;

        LinearLayout lvMain;
        ImageView img_ico_comm;
        PraiseView praiseView;
        TextView tvPraiseCount;
        TextView tvNoData;

        public ViewHolder(View convertView) {
            ivHead = (RoundStrokeImageView) convertView.findViewById(R.id.ivHead);
            ivStar = (ImageView) convertView.findViewById(R.id.ivStar);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvCompany = (TextView) convertView.findViewById(R.id.tvCommpany);
            ivLevel = (ImageView) convertView.findViewById(R.id.ivLevel);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);
            lvMain = (LinearLayout) convertView.findViewById(R.id.lvMain);
            img_ico_comm = (ImageView) convertView.findViewById(R.id.img_ico_comm);
            praiseView = (PraiseView) convertView.findViewById(R.id.praise_view);
            tvPraiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);
            tvNoData = (TextView) convertView.findViewById(R.id.tvNoData);
        }

    }

}

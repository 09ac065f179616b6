/*
 * Renders one notification row per NotifyVO: the acting broker's avatar, name and badge, the time,
 * and a body chosen by the item's integer type code. The type decides which action label is
 * appended to the time and whether the reply button and comment area show. It also sets the remark
 * and quoted-comment text and chooses between the full original-post card, the tappable area
 * alone, or nothing. Avatar taps open the broker detail screen, and taps on the original area or
 * quoted comment open post detail. Reply taps and long presses go to the base adapter's
 * onClickCallBack with the position and a view id.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.emoticon.EmoticonUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.notify.NotifyVO;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：评论跟我相关
 */

public class NotificationAdapter extends AbstractAdapter<NotifyVO> {
    public NotificationAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Binds the row at position, inflating the layout only when no recycled view is given. View
     * lookups are cached in a ViewHolder stored as the view's tag.
     */
    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_body_topic_msg_new, parent, false);
        }
        final NotifyVO item = getItem(position);
        // The holder is looked up from the tag instead of being built only in the inflate branch,
        // so a supplied view without a tag still gets one.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Listeners are re-attached on every bind with fresh ViewClickListener instances, so each
        // refers to this row's item, position and holder.
        holder.ivHead.setOnClickListener(new ViewClickListener(item, position, holder));
        holder.btnReply.setOnClickListener(new ViewClickListener(item, position, holder));
        // A long press on the row is reported as a delete request under the lvDelete id. Returning
        // false leaves the event unconsumed.
        holder.rvMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickCallBack(position, R.id.lvDelete);
                }
                return false;
            }
        });
        holder.rlOrigin.setOnClickListener(new ViewClickListener(item, position, holder));
        // Cleared on every bind because only type 8 makes the quoted comment tappable. Without
        // this, a recycled row would keep that listener.
        holder.tvOriginComments.setOnClickListener(null);
        int type = item.getType();
        NotifyVO.ContentBean contentBean = item.getContent();
        // content and brokerInfo are dereferenced without checks, so every item must carry them.
        // The comment and original-post beans are read only by the types that use them.
        NotifyVO.ContentBean.BrokerInfoBean brokerInfoBean = contentBean.getBrokerInfo();
        NotifyVO.ContentBean.CommentBean commentBean = contentBean.getComment();
        NotifyVO.ContentBean.OriginPostInfoBean originPostInfoBean = contentBean.getOriginPostInfo();
        ImageLoaderUtils.loadUserImage(brokerInfoBean.getHeadImageUrl(), holder.ivHead);
        holder.tvName.setText(brokerInfoBean.getBrokerName());
        // The kber badge wins over the star badge when both flags are set. With neither flag set,
        // the badge view is hidden.
        if (brokerInfoBean.isKber()) {
            holder.ivStar.setVisibility(View.VISIBLE);
            holder.ivStar.setImageResource(R.drawable.ico_kber);
        } else {
            if (brokerInfoBean.isIsStar()) {
                holder.ivStar.setVisibility(View.VISIBLE);
                holder.ivStar.setImageResource(R.drawable.ico_star);
            } else {
                holder.ivStar.setVisibility(View.GONE);
            }
        }
        //这里拼接返回文本时间
        if (!StringUtil.isNull(item.getCreateTime())) {
            // setTimeFormat writes the time first and a label is then appended; for example, type
            // 6 shows the formatted time, a space and the forward string. Type 3 and any unlisted
            // code get no label.
            PublicUtils.setTimeFormat(holder.tvTime, item.getCreateTime());
            if (type == 1 || type == 5) {
                holder.tvTime.append(" " + context.getResources().getString(R.string.club_comment));
            } else if (type == 6 || type == 7) {
                holder.tvTime.append(" " + context.getResources().getString(R.string.forward));
            } else if (type == 4) {
                holder.tvTime.append(" " + context.getResources().getString(R.string.club_attention));
            } else if (type == 2 || type == 8) {
                holder.tvTime.append(" " + context.getResources().getString(R.string.club_praise));
            }
        }
        // Only types 1 and 5, plus any code not listed here, show the reply button.
        if (type == 3 || type == 4 || type == 2 || type == 8 || type == 6 || type == 7) {
            holder.btnReply.setVisibility(View.GONE);
        } else {
            holder.btnReply.setVisibility(View.VISIBLE);
        }
        if (type == 6) { //转发通知屏蔽回复查看
            holder.rlComment.setVisibility(View.GONE);
        } else {
            holder.rlComment.setVisibility(View.VISIBLE);
        }
        //评论通知
        switch (type) {
            case 1://评论
                holder.tvOriginComments.setVisibility(View.GONE);
                // listAt stays null when the actor has no broker id, so getPostText gets no
                // mention data for this comment.
                List<BrokerIdAndNameVO> listAt = null;
                if (!StringUtil.isNullOrEmpty(brokerInfoBean.getBrokerId())) {
                    listAt = new ArrayList<>();
                    BrokerIdAndNameVO idAndNameVO = new BrokerIdAndNameVO();
                    idAndNameVO.brokerId = brokerInfoBean.getBrokerId();
                    idAndNameVO.brokerName = brokerInfoBean.getBrokerName();
                    listAt.add(idAndNameVO);
                }
                holder.tvRemark.setText(FaceConversionUtil.getPostText(context, commentBean.getComment(), listAt));
                break;
            case 5: //回复
                holder.tvOriginComments.setVisibility(View.VISIBLE);
                // The mention target prefers the replied-to broker and falls back to the actor.
                // With neither id present, the list stays empty.
                List<BrokerIdAndNameVO> listReplay = new ArrayList<>();
                if (!StringUtil.isNullOrEmpty(commentBean.getRepliedBrokerId())) {
                    BrokerIdAndNameVO idAndNameVO = new BrokerIdAndNameVO();
                    idAndNameVO.brokerId = commentBean.getRepliedBrokerId();
                    idAndNameVO.brokerName = commentBean.getRepliedBrokerName();
                    listReplay.add(idAndNameVO);
                } else if (!StringUtil.isNullOrEmpty(brokerInfoBean.getBrokerId())) {
                    BrokerIdAndNameVO idAndNameVO = new BrokerIdAndNameVO();
                    idAndNameVO.brokerId = brokerInfoBean.getBrokerId();
                    idAndNameVO.brokerName = brokerInfoBean.getBrokerName();
                    listReplay.add(idAndNameVO);
                }
                // Both strings put the replied-to name after @. For a reply to broker A, the
                // remark reads as the reply label, then "@A:", then the new comment. The quoted
                // line reads "@A", the comment label, a colon, then the earlier comment.
                String comment = context.getResources().getString(R.string.sys_replay) + "@" + commentBean.getRepliedBrokerName() + ":" + commentBean.getComment();
                String oldcomment = "@" + commentBean.getRepliedBrokerName() + context.getResources().getString(R.string.club_comment) + ":" + commentBean.getRepliedComment();
                holder.tvRemark.setText(FaceConversionUtil.getPostText(context, comment, listReplay));
                holder.tvOriginComments.setText(FaceConversionUtil.getPostText(context, oldcomment, listReplay));
                // LinkMovementMethod lets any clickable spans in the built text respond to taps.
                holder.tvRemark.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvOriginComments.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case 3: //@你的
                holder.tvRemark.setText(R.string.Mentioned_you);
                holder.tvOriginComments.setVisibility(View.GONE);
                break;
            case 2://评论赞了你
                // 过滤掉文本只展示表情
                holder.tvRemark.setText(EmoticonUtil.getInstance().getPraiseExpStr(context, contentBean.getMessage()));
                holder.tvOriginComments.setVisibility(View.GONE);
                break;
            case 6://转发
                holder.tvRemark.setText(R.string.forward);
                holder.tvOriginComments.setVisibility(View.GONE);
                break;
            case 7://圈住
                holder.tvOriginComments.setVisibility(View.GONE);
                List<BrokerIdAndNameVO> listMine = new ArrayList<>();
                // Unlike the other cases, this one needs both id and name to be non-empty. The
                // actor is preferred over the replied-to broker.
                if (!StringUtil.isNullOrEmpty(brokerInfoBean.getBrokerId()) && !StringUtil.isNullOrEmpty(brokerInfoBean.getBrokerName())) {
                    BrokerIdAndNameVO idAndNameVO = new BrokerIdAndNameVO();
                    idAndNameVO.brokerId = brokerInfoBean.getBrokerId();
                    idAndNameVO.brokerName = brokerInfoBean.getBrokerName();
                    listMine.add(idAndNameVO);
                } else if (!StringUtil.isNullOrEmpty(commentBean.getRepliedBrokerId()) && !StringUtil.isNullOrEmpty(commentBean.getRepliedBrokerName())) {
                    BrokerIdAndNameVO idAndNameVO = new BrokerIdAndNameVO();
                    idAndNameVO.brokerId = commentBean.getRepliedBrokerId();
                    idAndNameVO.brokerName = commentBean.getRepliedBrokerName();
                    listMine.add(idAndNameVO);
                }
                holder.tvRemark.setText(FaceConversionUtil.getPostText(context, contentBean.getMessage(), listMine));
                holder.tvRemark.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case 8://评论赞了你的
                // The remark is a fixed string, and the quoted comment is shown as face-only text.
                // It is made tappable here so it opens post detail through ViewClickListener.
                holder.tvRemark.setText(R.string.comment_praise_notice);
                holder.tvOriginComments.setVisibility(View.VISIBLE);
                // 评论内容只显示表情
                holder.tvOriginComments.setText(FaceConversionUtil.getFaceOnlyText(context, commentBean.getComment()));
                holder.tvOriginComments.setOnClickListener(new ViewClickListener(item, position, holder));
                break;
        }
        // Type 4 has no case in the switch, so its remark text and visibility are set here, and
        // the whole original area is hidden.
        if (type == 4) {
            holder.rlOrigin.setVisibility(View.GONE);
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvOriginComments.setVisibility(View.GONE);
            holder.tvRemark.setText(R.string.I_attention_to_you);
        } else if (type == 8) {
            holder.rlOrigin.setVisibility(View.VISIBLE);
            holder.rlOriginCard.setVisibility(View.GONE);
        } else {
            holder.rlOrigin.setVisibility(View.VISIBLE);
            holder.rlOriginCard.setVisibility(View.VISIBLE);
            List<BrokerIdAndNameVO> list = new ArrayList<>();
            // getOwnerInfo is dereferenced directly, so each notification that reaches this branch
            // needs owner info on its original post.
            if (!StringUtil.isNullOrEmpty(originPostInfoBean.getOwnerInfo().getBrokerId())) {
                BrokerIdAndNameVO idAndNameVO = new BrokerIdAndNameVO();
                idAndNameVO.brokerId = originPostInfoBean.getOwnerInfo().getBrokerId();
                idAndNameVO.brokerName = originPostInfoBean.getOwnerInfo().getBrokerName();
                list.add(idAndNameVO);
            }
            // The topic text falls back to an empty string when the post has no title.
            String topic = "";
            if (!StringUtil.isNullOrEmpty(originPostInfoBean.getTitle())) {
                topic = originPostInfoBean.getTitle();
            }
            holder.tvOriginContent.setText(FaceConversionUtil.getPostTopicText(context, topic, item.getContent().getOriginPostInfo().getPostTopicId(), "", "", null));
            holder.tvOriginContent.setMovementMethod(LinkMovementMethod.getInstance());
            String imageUrl = originPostInfoBean.getContentImage();
            // An empty URL gets the large avatar drawable as placeholder and error image, while a
            // non-empty URL uses the generic picture drawable. Glide is bound to the context from
            // AppProfile, not the row's context.
            if (StringUtil.isNullOrEmpty(imageUrl)) {
                Glide.with(AppProfile.getContext()).asBitmap().load(imageUrl).fitCenter().error(R.drawable.avatar_default_big).placeholder(R.drawable.avatar_default_big).into(holder.ivOriginPic);
            } else {
                Glide.with(AppProfile.getContext()).asBitmap().load(imageUrl).fitCenter().error(R.drawable.de_pic).placeholder(R.drawable.de_pic).into(holder.ivOriginPic);
            }
            holder.tvOriginName.setText("@" + originPostInfoBean.getOwnerInfo().getBrokerName());
        }
        //是否已回复
        if (item.isReplyed()) {
            holder.rlComment.setAlpha(0.5f);
            holder.rlOrigin.setAlpha(0.5f);
        } else {
            holder.rlComment.setAlpha(1f);
            holder.rlOrigin.setAlpha(1f);
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; its fields are filled once per inflated
     * layout.
     */
    private static class ViewHolder {
        RelativeLayout rvMain;//item全体
        RoundStrokeImageView ivHead;//个人头像，需要点击进入个人主页
        ImageView ivStar; //kber的标识
        TextView tvName;   //个人昵称
        TextView tvTime;   //回复时间，后面拼接通知类型
        Button btnReply;   //回复按钮
        TextView tvRemark; //评论内容
        TextView tvOriginComments;//被回复的内容，在回复消息的时候才显示，显示在rlComment下方
        RelativeLayout rlComment;  //评论位置
        RelativeLayout rlOriginCard;//原帖内容卡片
        ImageView ivOriginPic;  //原帖头部图片
        TextView tvOriginName; //卡片中原帖用户名
        TextView tvOriginContent;//卡片中原帖内容
        RelativeLayout rlOrigin;//上面的item，点击直接跳转帖子详情

        public ViewHolder(View convertView) {
            rvMain = convertView.findViewById(R.id.rvMain);
            ivHead = convertView.findViewById(R.id.ivHead);
            ivStar = convertView.findViewById(R.id.ivStar);
            tvName = convertView.findViewById(R.id.tvName);
            tvTime = convertView.findViewById(R.id.tvTime);
            btnReply = convertView.findViewById(R.id.btn_reply);
            tvRemark = convertView.findViewById(R.id.tvRemark);
            tvOriginComments = convertView.findViewById(R.id.origin_comments);
            ivOriginPic = convertView.findViewById(R.id.origin_card_pic);
            tvOriginName = convertView.findViewById(R.id.origin_card_name);
            tvOriginContent = convertView.findViewById(R.id.origin_card_content);
            rlOriginCard = convertView.findViewById(R.id.rl_origin_card);
            rlOrigin = convertView.findViewById(R.id.rl_origin);
            rlComment = convertView.findViewById(R.id.rl_comment);
        }
    }

    /**
     * One handler is shared by the avatar, the original area, the quoted comment and the reply
     * button. It branches on the clicked view's id and ignores any other id.
     */
    private class ViewClickListener implements View.OnClickListener {
        private NotifyVO topicMsg;
        private int position;
        private ViewHolder viewHolder;

        public ViewClickListener(NotifyVO topicMsg, int position, ViewHolder viewHolder) {
            this.topicMsg = topicMsg;
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (topicMsg != null) {
                if (id == R.id.ivHead) {
                    // The cast requires the adapter's context to be a BaseKkActivity. The holder's
                    // avatar, name and badge views are passed along with the broker's data.
                    BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) context, topicMsg.getContent().getBrokerInfo().getBrokerId(),
                            topicMsg.getContent().getBrokerInfo().isIsStar(),
                            topicMsg.getContent().getBrokerInfo().isKber(),
                            topicMsg.getContent().getBrokerInfo().getHeadImageUrl(),
                            topicMsg.getContent().getBrokerInfo().getBrokerName(), viewHolder.ivHead, viewHolder.tvName, viewHolder.ivStar);
                } else if (id == R.id.rl_origin || id == R.id.origin_comments) {
                    Intent intent = new Intent(context, ActivityPostDetail.class);
                    intent.putExtra("targetBrokerId", topicMsg.getBrokerId());
                    // The post id comes from the original post when it is present, otherwise from
                    // the content's own post gid. whichCommentId is added only when the content
                    // has a comment.
                    if (topicMsg.getContent().getOriginPostInfo() != null) {
                        intent.putExtra("id", topicMsg.getContent().getOriginPostInfo().getPostGid());
                    } else {
                        intent.putExtra("id", topicMsg.getContent().getPostGid());
                    }
                    if (topicMsg.getContent().getComment() != null) {
                        intent.putExtra("whichCommentId", topicMsg.getContent().getComment().getCommentId());
                    }
                    context.startActivity(intent);
                } else if (id == R.id.btn_reply) {
                    // Forwards the btn_reply id so the callback can tell a reply apart from the
                    // lvDelete long press on the same position.
                    if (onClickCallBack != null) {
                        onClickCallBack.onClickCallBack(position, id);
                    }
                }
            }
        }
    }
}

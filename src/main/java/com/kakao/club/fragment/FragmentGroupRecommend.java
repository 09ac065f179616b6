/*
 * Shows a group-recommended list of either posts or topics, chosen by the "type" argument, with
 * the first record drawn into a fixed header layout and the rest handed to a list adapter.
 * onCreateView reads the type and both lists from the arguments and fills the first item. When
 * there is more than one record, it also wires a bottom bar that toggles the rest of the list open
 * and closed. The fragment does not resize anything itself: it computes the height it needs and
 * hands it to a StateChangeListener, which on collapse also gets a callback it must invoke to hide
 * the list and re-enable the bar. Tapping the first item or any list row logs an analytics event
 * and opens the post or topic detail screen for that record.
 */
package com.kakao.club.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.adapter.GroupRecPostAdapter;
import com.kakao.club.adapter.GroupRecTopicAdapter;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.collection.MyCollectionPostRecordVO;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.kakao.topbroker.widget.MyListView;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.picture.utils.TextDrawable;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 集团推荐的帖子与专题 Fragment
 */
public class FragmentGroupRecommend extends Fragment {

    /**
     * Values of the "type" argument; they pick which list, header layout, adapter and detail
     * screen are used.
     */
    public static final int TYPE_POST = 0;
    public static final int TYPE_TOPIC = 1;

    /**
     * Values of state, flipped by each tap on the bottom bar.
     */
    public static final int STATE_COLLAPSE = 0;
    public static final int STATE_EXPAND = 1;


    /**
     * fragment 的类型（帖子或专题）决定数据的显示
     */
    private int type = TYPE_TOPIC;

    /**
     * 更多的收起与展开状态
     */
    private int state = STATE_COLLAPSE;


    /**
     * 除第一条外其余 item 的列表
     */
    private MyListView listView;

    /**
     * 更多 or 收起
     */
    private ImageView ivBottom;


    /**
     * Bottom bar holding ivBottom; it keeps the layout's initial visibility unless there are at
     * least two records, when setBottomClickListener makes it visible and clickable.
     */
    private RelativeLayout rlBottom;

    /**
     * 第一条数据所在的主布局
     */
    private RelativeLayout rlFirstItem;

    /**
     * 加入状态改变的监听（列表的展开状态）
     */
    private StateChangeListener listener;


    /**
     * 必须使用无参的 fragment，若要传递参数，使用 setArguments 传递
     */
    public FragmentGroupRecommend() {

    }

    /**
     * Should be set before the first tap on the bottom bar: with no listener the height is never
     * reported and the hide step in the collapse callback never runs.
     */
    public void setListener(StateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host tell post and topic instances apart; it reflects the argument only after
     * onCreateView has run, and before that it is TYPE_TOPIC.
     */
    public int getType() {
        return type;
    }


    /**
     * Replaced by the argument lists in onCreateView, and null there if the Bundle lacks the key,
     * which the null checks below guard against.
     */
    private List<MyCollectionPostRecordVO> postList = new ArrayList<>();

    private List<PostTopicRecordVO> topicList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without arguments the fields keep their defaults, so type stays TYPE_TOPIC with an empty
        // topic list and only the bare layout is returned.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The fallback here is TYPE_POST, unlike the field's TYPE_TOPIC default.
            type = bundle.getInt("type", TYPE_POST);
            postList = bundle.getParcelableArrayList("postList");
            topicList = bundle.getParcelableArrayList("topicList");
        }

        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // container.
        View parent = inflater.inflate(R.layout.fragment_group_recommend, null);

        listView = parent.findViewById(R.id.listview);

        ivBottom = parent.findViewById(R.id.iv_bottom);
        // Starts with the "expand" label to match the initial STATE_COLLAPSE.
        ivBottom.setImageDrawable(getTextDrawable(getString(R.string.sys_expand)));
        rlBottom = parent.findViewById(R.id.rl_bottom);


        // Both branches follow one shape: pick the header layout for the type, fill it from
        // element 0, and only with two or more records wire the bottom bar and put elements 1..n-1
        // into the list.
        if (type == TYPE_POST) {

            rlFirstItem = parent.findViewById(R.id.rl_group_recommend_post_main);

            if (postList != null && postList.size() > 0) {
                // With a single record there is nothing to expand, so the bottom bar is left
                // unwired.
                if (postList.size() == 1) {
                    setFistPostItem();
                } else {
                    setFistPostItem();
                    setBottomClickListener();
                    // The adapter sees a sublist starting at index 1, so its positions are shifted
                    // by one from postList.
                    listView.setAdapter(new GroupRecPostAdapter(getActivity(), postList.subList(1, postList.size())));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        @Instrumented
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            VdsAgent.onItemClick(this, parent, view, position, id);
                            MobclickAgent.onEvent(getActivity(), "A_CLUB_GROUP_TJNK");

                            Intent intent = new Intent(getActivity(), ActivityPostDetail.class);
                            // Adds one to map the row back to postList; tapping row 0 opens
                            // postList.get(1), because index 0 is the header.
                            intent.putExtra("id", postList.get(position+1).postGid);

                            ActivityManagerUtils.getManager().goTo(getActivity(), intent);
                        }
                    });
                }
            }
        } else {

            rlFirstItem = parent.findViewById(R.id.rl_group_recommend_topic_main);

            if (topicList != null && topicList.size() > 0) {
                if (topicList.size() == 1) {
                    setFistTopicItem();
                } else {
                    setFistTopicItem();
                    setBottomClickListener();
                    // Same offset-by-one sublist as the post branch; row positions map to
                    // topicList index position + 1.
                    listView.setAdapter(new GroupRecTopicAdapter(getActivity(), topicList.subList(1, topicList.size())));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        @Instrumented
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            VdsAgent.onItemClick(this, parent, view, position, id);
                            MobclickAgent.onEvent(getActivity(), "A_CLUB_GROUP_RMTL");

                            Intent intent = new Intent(getActivity(), ActivityTopicDetail.class);
                            // Row 2, for example, opens topicList.get(3), passing its title and
                            // its postGid as "talkType".
                            intent.putExtra("title", topicList.get(position + 1).title);
                            intent.putExtra("talkType", topicList.get(position+1).postGid);
                            ActivityManagerUtils.getManager().goTo(getActivity(), intent);
                        }
                    });
                }
            }
        }

        return parent;
    }

    /**
     * Builds a rectangular drawable with the given text in the theme color at 13dp on a white
     * background, used as the expand/collapse label image.
     */
    private TextDrawable getTextDrawable(String text) {
        return TextDrawable.builder().beginConfig()
                .textColor(getActivity().getResources().getColor(R.color.global_theme_color))
                .fontSize(ScreenUtil.dip2px(13))
                .endConfig().buildRect(text, Color.WHITE);
    }

    /**
     * Called once per view, only when there are at least two records; it logs the type's analytics
     * event at setup time, shows the bar and installs the toggle.
     */
    private void setBottomClickListener() {

        if (type == TYPE_POST) {
            MobclickAgent.onEvent(getActivity(), "A_CLUB_GROUP_TJNK");
        } else {
            MobclickAgent.onEvent(getActivity(), "A_CLUB_GROUP_RMTL");
        }

        rlBottom.setVisibility(View.VISIBLE);
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                // Expanding: show the list first so it can be measured, then ask the listener for
                // room for header, list and bar together.
                if (state == STATE_COLLAPSE) {

                    // Blocks repeat taps while the height change is in progress; the bar is
                    // re-enabled right away only when a listener is present.
                    rlBottom.setClickable(false);

                    listView.setVisibility(View.VISIBLE);
                    // A list that has not been laid out reports zero, so it is measured with
                    // unconstrained specs (0 means UNSPECIFIED) to get its full content height.
                    if (listView.getMeasuredHeight() <= 0) {
                        listView.measure(0, 0);
                    }

                    int leftHeight = ScreenUtil.dip2px(35);//底部的布局高度
                    // If dip2px(35) gave 105 px, the header measured 300 and the list 600, the
                    // listener would be asked for 1005 px.
                    int totalHeight = leftHeight + rlFirstItem.getMeasuredHeight() + listView.getMeasuredHeight();

                    if (listener != null) {
                        rlBottom.setClickable(true);
                        // The null callback means the expand path needs no follow-up, since the
                        // list is already visible.
                        listener.onStateChange(totalHeight, null);
                    }

                    ivBottom.setImageDrawable(getTextDrawable(getString(R.string.sys_collapse)));

                    state = STATE_EXPAND;

                } else {

                    // Collapsing: the list stays visible until the listener calls back, so its
                    // rows do not vanish before the container shrinks.
                    rlBottom.setClickable(false);

                    if (listener != null) {
                        // Asks for bar plus header only, 105 + 300 = 405 px with the numbers
                        // above; the callback re-enables the bar and hides the list.
                        listener.onStateChange(ScreenUtil.dip2px(35) + rlFirstItem.getMeasuredHeight(), new StateChangeCallback() {
                            @Override
                            public void afterStateChange() {
                                rlBottom.setClickable(true);
                                listView.setVisibility(View.GONE);
                            }
                        });
                    }

                    ivBottom.setImageDrawable(getTextDrawable(getString(R.string.sys_expand)));
                    // State and label flip immediately, while the list's visibility follows later
                    // through the callback.
                    state = STATE_COLLAPSE;
                }
            }
        });
    }


    /**
     * Fills the fixed post header from postList.get(0); requires a non-empty postList and
     * rlFirstItem already pointing at the post layout.
     */
    private void setFistPostItem() {

        final MyCollectionPostRecordVO postRecordVO = postList.get(0);

        // 设置帖子作者信息
        TextView tvUserName = rlFirstItem.findViewById(R.id.tv_name);
        // Name, company and avatar are set only when owner info exists; otherwise those views keep
        // what the layout defines.
        if (postRecordVO.ownerInfo != null) {
            tvUserName.setText(postRecordVO.ownerInfo.getShowName());
            TextView tvCompany = rlFirstItem.findViewById(R.id.tv_company);
            tvCompany.setText("(" + postRecordVO.ownerInfo.companyName + ")");

            ImageView ivAvatar = rlFirstItem.findViewById(R.id.iv_avatar);
            ImageLoaderUtils.loadUserImage(postRecordVO.ownerInfo.headImageUrl, ivAvatar);
        }

        //内容
        TextView tvPostContent = rlFirstItem.findViewById(R.id.tv_post_content);
        // The title is passed through FaceConversionUtil together with the at-mention list before
        // display.
        tvPostContent.setText(FaceConversionUtil.getPostText(getActivity(), postRecordVO.title, postRecordVO.atBrokerList));


        ImageView ivPostImage = rlFirstItem.findViewById(R.id.iv_post_image);
        // Only the first image's thumbnail is shown; the image view is hidden when
        // StringUtil.isListNoNull rejects imageList.
        if (StringUtil.isListNoNull(postRecordVO.imageList)) {
            ivPostImage.setVisibility(View.VISIBLE);
            Glide.with(AppProfile.getContext()).asBitmap().load(postRecordVO.imageList.get(0).thumbImageUrl)
                    .placeholder(R.drawable.de_pic)
                    .error(R.drawable.de_pic)
                    .fitCenter()
                    .into(ivPostImage);
        } else {
            ivPostImage.setVisibility(View.GONE);
        }

        // The divider under the header is shown only when list rows follow it.
        rlFirstItem.findViewById(com.kakao.utils.R.id.divider).setVisibility(postList.size() > 1 ? View.VISIBLE : View.GONE);

        // The record is captured as final so the click opens this exact post.
        rlFirstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // 跳转至帖子详情
                MobclickAgent.onEvent(getActivity(), "A_CLUB_GROUP_TJNK");

                Intent intent = new Intent(getActivity(), ActivityPostDetail.class);
                intent.putExtra("id", postRecordVO.postGid);
                ActivityManagerUtils.getManager().goTo(getActivity(), intent);

            }
        });

        rlFirstItem.setVisibility(View.VISIBLE);
    }

    /**
     * Topic counterpart of setFistPostItem: fills the header from topicList.get(0) with title,
     * discussion count and cover thumbnail.
     */
    private void setFistTopicItem() {

        final PostTopicRecordVO topicRecordVO = topicList.get(0);
        TextView tvTopicTitle = rlFirstItem.findViewById(R.id.tv_topic_title);
        tvTopicTitle.setText(getActivity().getString(R.string.topic_name_format, topicRecordVO.title));

        TextView tvTopicMembers = rlFirstItem.findViewById(R.id.tv_topic_members);
        tvTopicMembers.setText(getActivity().getString(R.string.people_discussing, topicRecordVO.postCount));

        // Falls back to the empty string when the topic has no homeImage, so thumbImageUrl is
        // never read through a null reference.
        String iconUrl = "";
        if (topicRecordVO.homeImage != null) {
            iconUrl = topicRecordVO.homeImage.thumbImageUrl;
        }
        ImageView ivTopic = rlFirstItem.findViewById(R.id.iv_topic);
        Glide.with(AppProfile.getContext()).load(iconUrl).centerCrop()
                .placeholder(R.drawable.xg_default)
                .error(R.drawable.xg_default)
                .fitCenter().into(ivTopic);

        //分割线
        rlFirstItem.findViewById(com.kakao.utils.R.id.divider).setVisibility(topicList.size() > 1 ? View.VISIBLE : View.GONE);

        rlFirstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                MobclickAgent.onEvent(getActivity(), "A_CLUB_GROUP_RMTL");

                Intent intent = new Intent(getActivity(), ActivityTopicDetail.class);
                // Same extras as the list rows: the title, and postGid under "talkType".
                intent.putExtra("title", topicRecordVO.title);
                intent.putExtra("talkType", topicRecordVO.postGid);
                ActivityManagerUtils.getManager().goTo(getActivity(), intent);
            }
        });

        rlFirstItem.setVisibility(View.VISIBLE);
    }


    /**
     * Receives the height the fragment wants plus a callback, which is null when expanding and
     * non-null when collapsing; the implementer should call it after applying the smaller height.
     */
    public interface StateChangeListener {
        void onStateChange(int totalHeight, StateChangeCallback callback);
    }


    /**
     * Invoked by the listener once the collapse has been applied; it re-enables the bottom bar and
     * hides the list.
     */
    public interface StateChangeCallback {
        void afterStateChange();
    }


}

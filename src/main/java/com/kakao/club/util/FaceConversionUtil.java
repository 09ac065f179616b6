/*
 * Turns post, forward, comment and praise text into SpannableStrings with coloured, clickable
 * names, topics, links and emoticons. Most public builders start from getUrlClickText, which
 * rewrites each URL into a link label with an icon; every later span offset therefore refers to
 * that rewritten text, not the raw input. Emoticon images are then applied through EmoticonUtil,
 * and @mentions are matched by name last. Clicks on names, topics and links start activities for
 * result with request code 1 by casting the supplied Context to Activity, so these spans must be
 * built with an Activity context. Several helpers walk matches by recursion, each level colouring
 * the first match at or after a start offset and then recursing from its end.
 */
package com.kakao.club.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.common.support.utils.emoticon.EmoticonUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.view.CenterVerticalImageSpan;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.comment.CommentRecordVO;
import com.kakao.topbroker.activity.ActivityWebView;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.LogUtils;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceConversionUtil {

    /**
     * colorBlue is a colour resource id; firstStr only supplies the length, so the coloured range
     * is [startIndex, startIndex + firstStr.length()) and must fit inside str.
     */
    public static SpannableString getFirstStrChangeColor(Context context, String str, String firstStr, int colorBlue, int startIndex) {
        SpannableString spannableString = new SpannableString(str);
        if (!StringUtil.isNull(firstStr)) {
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(colorBlue));
            spannableString.setSpan(span, startIndex, startIndex + firstStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString getColorSpannable(String str, String specialStr, int spannableColor, int beginIndex) {
        // Returns an empty string instead of throwing when the range would run past str; e.g.
        // length 10, specialStr length 4, beginIndex 7 gives 10 < 11, so empty.
        if (StringUtil.isNullOrEmpty(str) || StringUtil.isNullOrEmpty(specialStr) || str.length() < specialStr.length() + beginIndex) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(spannableColor);
        spannableString.setSpan(span, beginIndex, beginIndex + specialStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 处理帖子/动态圈子内的文字
     *
     * @param context
     * @param str
     * @param atList
     * @return
     */
    public static SpannableString getPostText(Context context, String str,
                                              List<BrokerIdAndNameVO> atList) {
        // URLs are replaced first so that the emoticon and @ spans are placed on the final text.
        SpannableString spannableString = getUrlClickText(context, str);
        Pattern emoji = Pattern.compile(
                "\\[[^\\]]+\\]",
                Pattern.CASE_INSENSITIVE);
        Pattern patternTopic = Pattern.compile(
                "#[^@#]+?#",
                Pattern.CASE_INSENSITIVE);
        // The topic pattern is passed along, but only the bracketed emoticon pattern is applied
        // inside dealCard.
        dealCard(context, spannableString, emoji, patternTopic, 0);

        // @ spans come last so their colour and click apply over the rewritten, emoticon-decorated
        // text.
        getAtBrokersClickableSpan(context, spannableString, atList);
        return spannableString;
    }

    /**
     * 用来处理转发文字
     *
     * @param context
     * @param str
     * @param forwardName
     * @param brokerId
     * @param atList
     * @return
     */
    public static SpannableString getForwardText(Context context, String str,
                                                 String forwardName, String brokerId, List<BrokerIdAndNameVO> atList) {
        SpannableString spannableString = getUrlClickText(context, str);

        Pattern emoji = Pattern.compile(
                "\\[[^\\]]+\\]",
                Pattern.CASE_INSENSITIVE);
        Pattern patternTopic = Pattern.compile(
                "#[^@#]+?#",
                Pattern.CASE_INSENSITIVE);
        // The text is expected to begin with forwardName, so its first forwardName.length()
        // characters are coloured and made to open that broker's detail page.
        if (!StringUtil.isNull(forwardName)) {
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.blue1));
            spannableString.setSpan(span, 0, forwardName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!StringUtil.isNullOrEmpty(forwardName)) {
                getClickBrokerDetail(context, spannableString, 0, forwardName.length(), brokerId);
            }
        }
        dealCard(context, spannableString, emoji, patternTopic, 0);

        getAtBrokersClickableSpan(context, spannableString, atList);
        return spannableString;
    }

    /**
     * 处理圈子内的文字,带用户名的
     *
     * @param context
     * @param str          :总内容
     * @param circleTopicId
     * @param brokenName   :用户名
     * @param brokerId     :用户id
     * @return
     */
    public static SpannableString getPostTopicText(Context context, String str, String circleTopicId, String brokenName,
                                                   String brokerId, List<BrokerIdAndNameVO> atList) {
        // The text is expected to start with brokenName followed by the post body; the name prefix
        // is coloured and linked to brokerId when one is given.
        SpannableString spannableString = getUrlClickText(context, str);
        if (!StringUtil.isNullOrEmpty(brokenName)) {
            // str is trimmed to the body so getTopicClickableSpan can measure the leading topic,
            // then offset it by the name length.
            str = str.substring(brokenName.length(), str.length());
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.blue1));
            spannableString.setSpan(span, 0, brokenName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!StringUtil.isNullOrEmpty(brokerId)) {

                getClickBrokerDetail(context, spannableString, 0, brokenName.length(), brokerId);
            }
        }
        Pattern patternTopic = Pattern.compile("#[^@#]+?#", Pattern.CASE_INSENSITIVE);
        Matcher m = patternTopic.matcher(spannableString);

        // A topic link is only added when the body itself starts with "#" and at least one "#...#"
        // pair exists in the text.
        if (m.find() && str.startsWith("#")) {
            getTopicClickableSpan(context, spannableString, str, circleTopicId, brokenName);
        }

        Pattern emoji = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        dealCard(context, spannableString, emoji, patternTopic, 0);

        getAtBrokersClickableSpan(context, spannableString, atList);

        return spannableString;
    }

    /**
     * 切分圈子+详情
     */
    public static String[] divideTopicPostText(Context context, String str) {
        // Returns {topic, body}; both stay empty when no "#...#" pair is found, e.g. "#news#hello"
        // gives {"#news#", "hello"}.
        String[] data = new String[]{"", ""};
        Pattern patternTopic = Pattern.compile("#[^@#]+?#", Pattern.CASE_INSENSITIVE);
        Matcher m = patternTopic.matcher(str);
        // Only the first qualifying match is used; the loop breaks after splitting.
        while (m.find()) {
            if (m.group().length() <= 2) {
                continue;
            }
            String headTopicStr = str.substring(m.start(), m.end());
            String bodyStr = str.substring(m.end());
            data[0] = StringUtil.getNotNullString(headTopicStr);
            data[1] = StringUtil.getNotNullString(bodyStr);
            break;
        }
        return data;
    }

    /**
     * 获取点赞列表,要根据起始下标显示蓝色
     *
     * @param context
     * @param str
     * @param simplePraiseList
     * @return
     */
    public static SpannableString getPraisePeopleText(Context context, String str,
                                                      List<SimpleBrokerInfoVO> simplePraiseList) {
        // Praise names are coloured from the offsets carried by each SimpleBrokerInfoVO, not by
        // searching the text.
        SpannableString spannableString = getUrlClickText(context, str);
        getPraiseClickableSpan(context, spannableString, simplePraiseList);
        return spannableString;
    }

    /**
     * 评论列表
     */
    public static SpannableString getCommentText(Context context, String str,
                                                 CommentRecordVO commentInfoVO) {
        SpannableString spannableString = getUrlClickText(context, str);

        Pattern emoji = Pattern.compile(
                "\\[[^\\]]+\\]",
                Pattern.CASE_INSENSITIVE);
        // ind marks where the replied name ends; the text is expected to begin with a
        // two-character prefix before that name, e.g. name "Ann" gives a link over [2, 5).
        int ind = 0;
        if (commentInfoVO.repliedInfo != null && !StringUtil.isNullOrEmpty(commentInfoVO.repliedInfo.getShowName())) {
            ind = commentInfoVO.repliedInfo.getShowName().length() + 2;
            getClickBrokerDetail(context, spannableString, 2, ind, commentInfoVO.brokerId);
        }

        try {
            // An emoticon failure is printed and the text keeps its other spans.
            EmoticonUtil.getInstance().dealExpression(context, spannableString, emoji, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getAtBrokersClickableSpan(context, spannableString, commentInfoVO.atBrokerList);
        return spannableString;
    }

    /**
     * 外链标注
     *
     * @param context
     * @param str
     * @return
     */
    public static SpannableString getUrlClickText(Context context, String str) {
        SpannableString spannableString = null;
        Pattern patternUrl = Pattern.compile("(([hH]ttp[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})" +
                "(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|" +
                "(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)", Pattern.CASE_INSENSITIVE);
        try {
            // If the rewrite throws, the plain text is returned without link handling so the
            // caller still gets displayable content.
            spannableString = dealPatternUrlOnclick(context, str, patternUrl, 0);
        } catch (Exception e) {
            e.printStackTrace();
            spannableString = new SpannableString(str);
        }
        return spannableString;
    }

    //链接替换为图标加文字，变蓝色并且能点击
    private static SpannableString dealPatternUrlOnclick(final Context context, String comment, Pattern patternTopic, int ind) throws Exception {
        // Each entry records the start offset of a replaced URL in the rewritten text together
        // with the original URL for the click.
        List<Pair<Integer, String>> urls = new ArrayList<>();
        String replaceStr = context.getString(R.string.web_link);
        Drawable drawable = context.getResources().getDrawable(R.drawable.timeline_link_icon);
        if (drawable != null) {
            // Shrinks the icon by 10 pixels in each dimension before it is drawn inline.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 10, drawable.getIntrinsicHeight() - 10);//缩小图片
        }
        Matcher m = patternTopic.matcher(comment);
        // Each URL is replaced by the link label and the matcher is rebuilt on the new string, so
        // scanning restarts from the beginning of the rewritten text.
        while (m.find()) {
            String url = m.group();
            if (m.start() < ind) continue;
            StringBuilder sb = new StringBuilder(comment);
            sb.replace(m.start(), m.end(), replaceStr);
            comment = sb.toString();
            // m.start() is still valid after the replacement because the label begins where the
            // URL began.
            urls.add(Pair.create(m.start(), url));
            m = patternTopic.matcher(comment);
        }
        // With URLs at offsets recorded in the rewritten text, spans can be set directly on it.
        SpannableString spannableString = new SpannableString(comment);
        for (int index = 0; index < urls.size(); index++) {
            final Pair<Integer, String> url = urls.get(index);
            // The icon image covers the first character of the label, and the clickable span
            // covers the remaining characters; e.g. a label at offset 5 with length 4 gives the
            // icon [5, 6) and the link [6, 9).
            spannableString.setSpan(new CenterVerticalImageSpan(drawable), url.first, url.first + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    // The stored original URL is passed through UrlSecurityUtil before opening it
                    // in ActivityWebView.
                    String url1 = UrlSecurityUtil.getSafeAkUrl(url.second);
                    ActivityWebView.startForResult((Activity) context, url1, "", 1);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.blue1));
                    ds.setUnderlineText(false);
                }
            }, url.first + 1, url.first + replaceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 评论人名蓝色+评论文字
     * @param str
     * @return
     */
    public static SpannableString getCommentMainText(Context context,String str,CommentRecordVO commentInfoVO) {
        // Builds "commenter + two-character separator + replied name + text", linking both names
        // to their broker pages.
        SpannableString spannableString = getUrlClickText(context, str);

        Pattern emoji = Pattern.compile(
                "\\[[^\\]]+\\]",
                Pattern.CASE_INSENSITIVE);
        String commentBrokerName = commentInfoVO.getShowName();
        int ind = 0;
        // When the commenter name is missing it is treated as empty, so the replied-name offsets
        // start at 2.
        if (!StringUtil.isNull(commentBrokerName)) {
            ind = commentBrokerName.length();
            getClickBrokerDetail(context, spannableString, 0, ind, commentInfoVO.brokerId);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue2)), 0, commentBrokerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            commentBrokerName = "";
        }
        if(commentInfoVO.repliedInfo!=null && !StringUtil.isNullOrEmpty(commentInfoVO.repliedInfo.getShowName()) && !StringUtil.isNullOrEmpty(commentInfoVO.repliedInfo.brokerId)){
            //计算被回复人名的开始位置和结束位置
            int startIndex = commentBrokerName.length() + 2;
            String repliedBrokerName = commentInfoVO.repliedInfo.getShowName();
            // e.g. commenter "Bob" and replied "Ann" give links at [0, 3) and [5, 8).
            int endIndex = startIndex + repliedBrokerName.length();
            getClickBrokerDetail(context, spannableString, startIndex, endIndex, commentInfoVO.repliedInfo.brokerId);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue2)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        try {
            EmoticonUtil.getInstance().dealExpression(context, spannableString, emoji, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getAtBrokersClickableSpan(context,spannableString,commentInfoVO.atBrokerList);
        return spannableString;
    }

    //卡片/图片後標注
    private static void dealCard(Context context, SpannableString comment, Pattern patternTopic, Pattern patternAnd, int ind) {
        // Only the emoticon pattern is applied; errors are logged and leave the text unchanged.
        try {
            //图片显示
            EmoticonUtil.getInstance().dealExpression(context, comment, patternTopic, 0);
        } catch (Exception e) {
            Log.e("dealExpression", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Colours every non-overlapping match from left to right: each call takes the first match
     * starting at or after ind, then recurses from its end.
     */
    private static void dealAnd(Context context, SpannableString ss, Pattern patternTopic, int ind) throws Exception {
        Matcher m = patternTopic.matcher(ss);
        while (m.find()) {
            String url = m.group();
            if (m.start() < ind) continue;//判断在前面出现导致超链接错乱
            int end = m.start() + url.length();
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue1)), m.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Recursion stops when the last match reaches the end of the text; the break keeps
            // each level to a single match.
            if (end < ss.length()) {
                dealAnd(context, ss, patternTopic, end);
            }
            break;
        }

    }

    /**
     * 处理点赞@
     *
     * @param context
     * @param spannableString
     * @param simplePraiseList
     * @return
     */
    public static SpannableString getPraiseClickableSpan(final Context context, SpannableString spannableString,
                                                         List<SimpleBrokerInfoVO> simplePraiseList) {

        // A null list leaves the text untouched.
        if (simplePraiseList != null) {

            for (final SimpleBrokerInfoVO brokerInfo : simplePraiseList) {
                if (null == brokerInfo) {
                    continue;
                }
                String showName = brokerInfo.getShowName();
                // Skips entries whose range is empty or reversed, so only valid offsets receive
                // spans.
                if (brokerInfo.startIndex >= brokerInfo.endIndex) {
                    continue;
                }
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.blue1));
                spannableString.setSpan(span, brokerInfo.startIndex, brokerInfo.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The clickable span's draw state sets blue2 on the same range that already
                // carries the blue1 foreground span.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    @Instrumented
                    public void onClick(View widget) {
                        VdsAgent.onClick(this, widget);
                        Intent intent = new Intent(context, BrokerDetailActivity.class);
                        intent.putExtra("brokerId", brokerInfo.brokerId);
                        ActivityManagerUtils.getManager().goFoResult((Activity) context, intent, 1);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.blue2));
                        ds.setUnderlineText(false);
                    }
                }, brokerInfo.startIndex, brokerInfo.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * 处理@列表的@
     *
     * @param context
     * @param spannableString
     * @param atBrokerList
     * @return
     */
    public static SpannableString getAtBrokersClickableSpan(final Context context, SpannableString spannableString,
                                                            List<BrokerIdAndNameVO> atBrokerList) {
        // A null list is treated as empty, so no mentions are marked.
        List<BrokerIdAndNameVO> list = atBrokerList == null ? new ArrayList<BrokerIdAndNameVO>() : atBrokerList;
        for (BrokerIdAndNameVO brokerInfo : list) {
            try {
                // The name is quoted so characters in it match literally; the all-members id is
                // matched by its fixed display text instead of a broker name.
                Pattern patternTopic = Pattern.compile(
                        "@" + Pattern.quote(String.valueOf(ConfigMe.ATALL).equals(brokerInfo.brokerId) ? "全员" : brokerInfo.brokerName),
                        Pattern.CASE_INSENSITIVE);

                // Any exception for one entry, such as a null name, is logged and only that entry
                // is skipped.
                dealAtBrokerTextChange(context, spannableString, patternTopic, brokerInfo, 0);
            } catch (Exception e) {
                LogUtils.d("字符串匹配", "@名字 匹配出错");
            }
        }
        return spannableString;
    }

    //处理@的人
    private static void dealAtBrokerTextChange(final Context context, SpannableString ss, Pattern patternTopic, final BrokerIdAndNameVO brokerInfo, int ind) {
        // Each level rebuilds the matcher from the start and skips matches before ind, so earlier
        // mentions are not coloured again.
        Matcher m = patternTopic.matcher(ss);
        while (m.find()) {
            String text = m.group();
            if (m.start() < ind) {
                continue;//判断在前面出现导致文本变色错乱
            }
            int end = m.start() + text.length();
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue1)), m.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The all-members mention is coloured but given no click target.
            if (!String.valueOf(ConfigMe.ATALL).equals(brokerInfo.brokerId)) {
                getClickBrokerDetail(context, ss, m.start(), end, brokerInfo.brokerId);
            }
            // e.g. "@Ann hi @Ann": the first level marks [0, 4), recurses from 4, marks [8, 12),
            // and stops because 12 equals the length.
            if (end < ss.length()) {
                dealAtBrokerTextChange(context, ss, patternTopic, brokerInfo, end);
            }
            break;
        }
    }


    public static SpannableString getTextChange(Context context, String str, String dealText) {
        SpannableString spannableString = new SpannableString(str);
        // dealText is compiled as a regular expression, so callers must escape special characters
        // if they want a literal match.
        Pattern patternTopic = Pattern.compile(dealText, Pattern.CASE_INSENSITIVE);
        dealTextChange(context, spannableString, patternTopic, 0);
        return spannableString;
    }

    /**
     * Follows the same first-match-then-recurse walk as dealAtBrokerTextChange, colouring every
     * match without adding clicks.
     */
    private static void dealTextChange(Context context, SpannableString ss, Pattern patternTopic, int ind) {
        Matcher m = patternTopic.matcher(ss);
        while (m.find()) {
            String url = m.group();
            if (m.start() < ind) continue;//判断在前面出现导致#结束不正确
            int end = m.start() + url.length();
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue1)), m.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (end < ss.length()) {
                dealTextChange(context, ss, patternTopic, end);
            }
            break;
        }

    }

    //可点击跳转到人详情
    public static void getClickBrokerDetail(final Context context, SpannableString ss, int start, int end, final String brokerId) {
        // Links [start, end) to the broker detail page; the drawn text is blue1 with no underline.
        ss.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                Intent intent = new Intent(context, BrokerDetailActivity.class);
                intent.putExtra("brokerId", brokerId);
                ActivityManagerUtils.getManager().goFoResult((Activity) context, intent, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.blue1));
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //可点击跳转到话题
    public static SpannableString getTopicClickableSpan(final Context context, SpannableString ss, final String str,
                                                        final String circleTopicId, String brokerName) {
        // Finds the closing "#" after the first character and adds 2 to get the length of
        // "#topic#"; e.g. "#news#body" gives 4 + 2 = 6, realTopicName "#news#" and topicName
        // "news". str must start with "#" and contain a second "#".
        int endIndex = str.substring(1, str.length()).indexOf("#");
        endIndex += 2;
        final String realTopicName = str.substring(0, endIndex);
        final String topicName = realTopicName.substring(1, realTopicName.length() - 1);
        // The topic follows the broker name in ss, so its span starts at the name length and
        // covers the full "#topic#".
        brokerName = brokerName == null ? "" : brokerName;
        int startIndex = brokerName.length();
        int endIndex1 = startIndex + realTopicName.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                Intent intent = new Intent(context, ActivityTopicDetail.class);
                intent.putExtra("isTopic", true);
                intent.putExtra("title", topicName);
                intent.putExtra("talkType", circleTopicId);
                ActivityManagerUtils.getManager().goFoResult((Activity) context, intent, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.blue1));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    //只处理表情
    public static SpannableString getFaceOnlyText(final Context context, final String str) {
        // Delegates to EmoticonUtil, adding no links or name spans.
        return EmoticonUtil.getFaceOnlyText(context, str);
    }

}

/*
 * Turns bracketed emoticon codes in text into inline image spans and supplies the emoticon
 * picker's paged data, all from one shared instance. parseData builds the code-to-drawable-name
 * map, the flat emoticon list and the pages on the first call that needs them; dealExpression and
 * getEmoticons both call it first, so no separate setup step is needed. getFaceOnlyText runs a
 * "[...]" pattern over the text and dealExpression attaches a scaled VerticalImageSpan for each
 * code that maps to an existing drawable. getPraiseExpStr and addFace instead cover a whole string
 * with one image.
 */
package com.common.support.utils.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.common.support.utils.SmileUtils;
import com.telsarel.broker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonUtil {
    /**
     * Created by the first getInstance call and reused afterwards; the static helpers reach the
     * loaded data through it.
     */
    private static EmoticonUtil mFaceConversionUtil;

    /**
     * Static load-once flag, checked and cleared in parseData under the instance lock; once false,
     * later calls keep whatever was loaded, even if loading stopped part way.
     */
    private static boolean isFirst = true;

    /**
     * 缓存的表情List
     */
    private List<List<Emoticon>> emoticonLists = new ArrayList<List<Emoticon>>();

    /**
     * 每一页表情的个数
     */
    private int pageSize = 20;

    /**
     * Maps each code from SmileUtils.expressionStrs to a drawable name "expression_N", with N
     * counted from 1; codes without such a drawable are still added, and dealExpression skips them
     * on the zero resource id.
     */
    private HashMap<String, String> emoticonMap = new HashMap<String, String>();

    /**
     * 保存于内存中的表情List
     */
    private List<Emoticon> emoticons = new ArrayList<Emoticon>();

    /**
     * 获取EmoticonUtil实例
     *
     * @return
     */
    public static EmoticonUtil getInstance() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new EmoticonUtil();
        }
        return mFaceConversionUtil;
    }

    /**
     * Null content becomes an empty string, giving a span with nothing replaced; exceptions are
     * printed and the string comes back with whatever spans were already set.
     */
    public static SpannableString getFaceOnlyText(Context context, String content) {
        if (content == null) {
            content = "";
        }
        SpannableString spannableString = new SpannableString(content);
        Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            getInstance().dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Adds spans to the caller's SpannableString in place and returns that same object.
     */
    public static SpannableString getFaceOnlyText(Context context, SpannableString spannableString) {
        Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            getInstance().dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * One span covers the whole content at the icon's intrinsic size, so the characters are drawn
     * as that single image.
     */
    public SpannableString getPraiseExpStr(Context context, String content) {
        if (content == null) {
            content = "";
        }
        SpannableString spannableString = new SpannableString(content);
        Drawable drawable = context.getResources().getDrawable(R.drawable.btn_great_click);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new VerticalImageSpan(drawable);
        spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 添加每个表情图片
     *
     * @param context
     * @param spannableString
     * @param patten
     * @param start
     * @throws Exception
     */
    public void dealExpression(Context context, SpannableString spannableString,
                               Pattern patten, int start) throws Exception {
        // Each call makes at most one replacement: it scans from the beginning, skips matches
        // before start, spans the first code that resolves to a drawable, recurses from that
        // match's end, then leaves its own loop. Example: for "a[x]b[y]" with both codes known it
        // spans 1 to 4, recurses with start 4 and spans 5 to 8, so the recursion depth equals the
        // number of replaced codes.
        parseData(context);
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            String value = emoticonMap.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            int resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            BitmapFactory.decodeResource(context.getResources(), resId);
            Drawable drawable = context.getResources().getDrawable(resId);
            // Images are drawn at 40% of their intrinsic size, e.g. a 100×100 drawable becomes
            // 40×40.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.4), (int) (drawable.getIntrinsicHeight() * 0.4));
            ImageSpan span = new VerticalImageSpan(drawable);

            int end = matcher.start() + key.length();
            spannableString.setSpan(span, matcher.start(), end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < spannableString.length()) {
                // 如果整个字符串还未验证完，则继续。。
                dealExpression(context, spannableString, patten, end);
            }
            break;
        }
    }

    /**
     * 获取分页的表情数据
     *
     * @param context
     * @return
     */
    public List<List<Emoticon>> getEmoticons(Context context) {
        // Runs the one-time load, then returns the page list field itself.
        parseData(context);
        return emoticonLists;
    }

    /**
     * 加载表情数据
     */
    private void parseData(Context context) {
        synchronized (this) {
            if (!isFirst) {
                return;
            } else {
                isFirst = false;
                try {
                    String key = null;
                    // Relies on SmileUtils.expressionStrs having at least as many entries as
                    // SmileUtils.emoticons; codes whose drawable is missing stay out of the picker
                    // list.
                    for (int i = 0; i < SmileUtils.emoticons.size(); i++) {
                        key = "expression_" + (i + 1);
                        emoticonMap.put(SmileUtils.expressionStrs[i], key);
                        int resId = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
                        if (resId != 0) {
                            Emoticon emoticon = new Emoticon();
                            emoticon.setId(resId);
                            emoticon.setCharacter(SmileUtils.expressionStrs[i]);
                            emoticon.setFaceName(key);
                            emoticons.add(emoticon);
                        }
                    }

                    // Rounds the page count up. Example: 45 emoticons give 45 / 20 = 2 by integer
                    // division, 2.1 after adding 0.1, and ceil gives 3; 40 take the exact branch
                    // and give 2; none gives 0 pages.
                    int pageCount;
                    if (emoticons.size() % pageSize == 0) {
                        pageCount = emoticons.size() / pageSize;
                    } else {
                        pageCount = (int) Math.ceil(emoticons.size() / pageSize + 0.1);
                    }
                    for (int i = 0; i < pageCount; i++) {
                        List<Emoticon> list = getData(i);
                        emoticonLists.add(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取某页的表情
     *
     * @param page
     * @return
     */
    private List<Emoticon> getData(int page) {
        // Every page ends with exactly 21 entries: up to 20 real emoticons, blank Emoticon
        // placeholders to reach 20, then a delete-icon entry. Example: page 2 of 45 slices 40 to
        // 45 (clamped from 60) for 5 emoticons, adds 15 blanks, then the delete entry.
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;

        if (endIndex > emoticons.size()) {
            endIndex = emoticons.size();
        }
        List<Emoticon> list = new ArrayList<Emoticon>();
        list.addAll(emoticons.subList(startIndex, endIndex));
        if (list.size() < pageSize) {
            for (int i = list.size(); i < pageSize; i++) {
                Emoticon object = new Emoticon();
                list.add(object);
            }
        }
        if (list.size() == pageSize) {
            Emoticon object = new Emoticon();
            object.setId(R.drawable.face_del_icon);
            list.add(object);
        }
        return list;
    }

    /**
     * Returns null for null or empty text; otherwise the bitmap is scaled to a square whose side
     * is the line height for the given size, and one span covers the whole text.
     */
    public SpannableString addFace(Context context, int imgId, String spanned, float size) {
        if (TextUtils.isEmpty(spanned)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                imgId);
        int fontLength = getFontHeight(size);
        bitmap = Bitmap.createScaledBitmap(bitmap, fontLength,
                fontLength, true);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(spanned);
        spannableString.setSpan(imageSpan, 0, spanned.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Distance from the top to the bottom of the font metrics, rounded up, e.g. 18.3 becomes 19.
     */
    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }
}

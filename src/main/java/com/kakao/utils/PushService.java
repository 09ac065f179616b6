/*
 * Wraps JPush tag and alias operations, plus push start, stop and resume, behind a lazily created
 * singleton. Each public tag or alias method packs an action code, the alias or tag set, and an
 * alias-or-tag flag into a new TagAliasBean and hands it to setAliasAndTags. That method validates
 * the bean with checkFormat, advances TagAliasOperatorHelper.sequence, caches the bean under that
 * number, and calls the matching JPushInterface method with the same number. put, get and remove
 * expose that cache by sequence, so a later result carrying the number can be matched back to its
 * request. A registered NotifyService is held for callers to fetch through getNotifyService.
 */
package com.kakao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

public class PushService implements Push {

    private static PushService mInstance;

    /**
     * Every public tag and alias call replaces this with a new object before sending it.
     */
    private TagAliasBean tagAliasBean = new TagAliasBean();

    private PushService() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null outside it from
     * each creating an instance.
     */
    public static PushService getInstance() {
        if (mInstance == null) {
            synchronized (PushService.class) {
                if (mInstance == null) {
                    mInstance = new PushService();
                }
            }
        }
        return mInstance;
    }

    // action codes: 1 add, 2 set, 3 delete, 4 clean, 5 get, 6 check

    @Override
    public void setAlias(Context context, String alias) {
        // Action 2 with isAlias true routes to JPushInterface.setAlias, while setTags uses the
        // same code 2 with the flag false, so the flag alone decides which switch handles it.
        setTagAliasBean(context, 2, alias, null, true);
    }

    @Override
    public void deleteAlias(Context context) {
        setTagAliasBean(context, 3, null, null, true);

    }

    @Override
    public void getAlias(Context context) {
        setTagAliasBean(context, 5, null, null, true);
    }

    @Override
    public void setTags(Context context, Set<String> tags) {
        setTagAliasBean(context, 2, null, tags, false);
    }

    @Override
    public void addTags(Context context, Set<String> tags) {
        setTagAliasBean(context, 1, null, tags, false);
    }

    @Override
    public void deleteTags(Context context, Set<String> tags) {
        setTagAliasBean(context, 3, null, tags, false);
    }

    @Override
    public void cleanTags(Context context) {
        setTagAliasBean(context, 4, null, null, false);
    }

    @Override
    public void getAllTags(Context context) {
        setTagAliasBean(context, 5, null, null, false);
    }

    @Override
    public void checkTags(Context context, Set<String> tags) {
        // The whole set is passed, but only the one element that the set's iterator yields first
        // is actually checked.
        setTagAliasBean(context, 6, null, tags, false);
    }

    /**
     * A fresh bean is built on every call and stored in the field before validation, so the field
     * holds the latest request even when checkFormat rejects it.
     */
    private void setTagAliasBean(Context context, int action, String alias, Set<String> tags, boolean isAlias) {
        tagAliasBean = new TagAliasBean();
        tagAliasBean.action = action;
        tagAliasBean.alias = alias;
        tagAliasBean.tags = tags;
        tagAliasBean.isAliasAction = isAlias;
        setAliasAndTags(context, tagAliasBean);
    }

    @Override
    public void initJPush(Context context, boolean isDebug) {
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(context);     		// 初始化 JPush
        // The app's own Logger follows the same flag, so its logging is switched on and off
        // together with JPush debug mode.
        Logger.LOG_ENABLE = isDebug;
    }

    @Override
    public void stopJPush(Context context) {
        JPushInterface.stopPush(context); //停止推送服务
    }

    @Override
    public void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    private NotifyService notifyService;

    @Override
    public void registerNotifyService(NotifyService service) {
        notifyService = service;
    }

    public NotifyService getNotifyService() {
        return notifyService;
    }

    /**
     * SparseArray keys are the int sequence numbers, so a put with a number already present
     * replaces the earlier bean.
     */
    private SparseArray<Object> tagAliasActionCache = new SparseArray<>();

    public void put(int sequence, Object tagAliasBean) {
        tagAliasActionCache.put(sequence, tagAliasBean);
    }

    public Object get(int sequence) {
        return tagAliasActionCache.get(sequence);
    }

    public void remove(int sequence) {
        tagAliasActionCache.remove(sequence);
    }

    public void setAliasAndTags(Context context, TagAliasBean tagAliasBean) {

        // A null bean is logged and dropped before the sequence changes or anything is cached.
        if (tagAliasBean == null) {
            Log.i("ContentValues", "setAliasAndTags时tagAliasBean为null");
            return;
        }

        if (!checkFormat(context, tagAliasBean)) {
            return;
        }

        // The counter advances only after validation passes, so a rejected request uses no number.
        // For example, with sequence at 4, the bean is cached under 5 and the JPush call also
        // receives 5.
        TagAliasOperatorHelper.sequence++;
        put(TagAliasOperatorHelper.sequence, tagAliasBean);
        // Only actions 5, 3 and 2 are handled here. Any other code logs and returns, with the bean
        // already cached under its sequence.
        if (tagAliasBean.isAliasAction) {
            switch (tagAliasBean.action) {
                case 5:
                    JPushInterface.getAlias(context, TagAliasOperatorHelper.sequence);
                    break;

                case 3:
                    JPushInterface.deleteAlias(context, TagAliasOperatorHelper.sequence);
                    break;

                case 2:
                    JPushInterface.setAlias(context, TagAliasOperatorHelper.sequence, tagAliasBean.alias);
                    break;

                default:
                    Log.i("ContentValues", "unsupport alias action type");
                    return;
            }
            // The return keeps alias requests out of the tag switch below, whose action codes
            // overlap with the alias ones.
            return;
        }

        switch (tagAliasBean.action) {
            case 1:
                JPushInterface.addTags(context, TagAliasOperatorHelper.sequence, tagAliasBean.tags);
                break;

            case 2:
                JPushInterface.setTags(context, TagAliasOperatorHelper.sequence, tagAliasBean.tags);
                break;

            case 3:
                JPushInterface.deleteTags(context, TagAliasOperatorHelper.sequence, tagAliasBean.tags);
                break;

            case 6:
                // 一次只能 check 一个 tag
                String tag = (String) tagAliasBean.tags.toArray()[0];
                JPushInterface.checkTagBindState(context, TagAliasOperatorHelper.sequence, tag);
                break;

            case 5:
                JPushInterface.getAllTags(context, TagAliasOperatorHelper.sequence);
                break;

            case 4:
                JPushInterface.cleanTags(context, TagAliasOperatorHelper.sequence);
                break;

            // An unknown tag action is only logged, and its bean stays cached under the number
            // just assigned.
            default:
                Log.i("ContentValues", "unsupport tag action type");
        }
    }

    /**
     * Returns false after showing a Toast with the matching error message, and true when the
     * request may be sent. Alias get and delete pass unchecked.
     */
    public boolean checkFormat(Context context, TagAliasBean tagAliasBean) {
        if (tagAliasBean.isAliasAction) {
            // only setting an alias needs one
            if (tagAliasBean.action != 2) {
                return true;
            }
            String alias = tagAliasBean.alias;
            if (TextUtils.isEmpty(alias)) {
                Toast.makeText(context, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!ExampleUtil.isValidTagAndAlias(alias)) {
                Toast.makeText(context, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // cleaning and querying tags take no tags
            if (tagAliasBean.action == 4 || tagAliasBean.action == 5) {
                return true;
            }
            Set<String> tags = tagAliasBean.tags;
            // Add, set, delete and check all require at least one tag.
            if (tags.isEmpty()) {
                Toast.makeText(context, R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
            // One invalid tag rejects the whole set, so nothing is sent even for the tags that are
            // valid.
            for (String tag : tags) {
                if (!ExampleUtil.isValidTagAndAlias(tag)) {
                    Toast.makeText(context, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

}

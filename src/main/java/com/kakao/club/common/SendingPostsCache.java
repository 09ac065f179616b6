/*
 * Keeps the posts waiting to be sent as one JSON array under the SendingPosts preference key.
 * Every change reads the whole list, edits it in memory and writes it all back inside
 * synchronized(this) on the lazily created instance. getSendingPosts takes no lock. Posts are
 * matched by comparing their postGid with the given local id.
 */
package com.kakao.club.common;

import com.google.gson.reflect.TypeToken;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.post.PostRecordVO;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:待发送列表
 */
public class SendingPostsCache {

    private static SendingPostsCache instance;

    private SendingPostsCache() {

    }

    public static SendingPostsCache getInstance() {
        if (instance == null) {
            instance = new SendingPostsCache();
        }
        return instance;
    }

    /**
     * 清空所有发送中的帖子
     */
    public void cleanSendingPosts() {
        // An empty string makes getSendingPosts return a new empty list.
        SharedPreferencesUtils.getInstance().putStrValue("SendingPosts", "");
    }

    /**
     * 删除指定帖子
     *
     * @param localPostId 本地帖子id
     */
    public void deleteSendingPostByLocalId(String localPostId) {
        // The whole list is read, changed and written back under this instance's lock, so the
        // locked updates here don't overwrite each other.
        synchronized (this) {
            List<PostRecordVO> posts = getSendingPosts();
            int index = -1;
            for (int i = 0; i < posts.size(); i++) {
                // Every stored post must have a non-null postGid. When nothing matches, the
                // unchanged list is still written back.
                if (posts.get(i).postGid.equals(localPostId)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < posts.size()) {
                posts.remove(index);
            }
            SharedPreferencesUtils.getInstance().putStrValue("SendingPosts",
                    JsonParseUtils.getJsonString(posts));
        }
    }

    /**
     * 更改发送状态
     *
     * @param localPostId 本地帖子id
     * @param state       新状态
     */
    public void changeStateByLocalId(String localPostId, int state) {
        synchronized (this) {
            List<PostRecordVO> posts = getSendingPosts();
            int index = -1;
            for (int i = 0; i < posts.size(); i++) {
                // Only the first post whose postGid matches is changed.
                if (posts.get(i).postGid.equals(localPostId)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < posts.size()) {
                // The matched post must have a non-null sendingPostInfo.
                posts.get(index).sendingPostInfo.sendState = state;
            }
            SharedPreferencesUtils.getInstance().putStrValue("SendingPosts",
                    JsonParseUtils.getJsonString(posts));
        }
    }

    /**
     * Each call parses a fresh list, so edits to it reach storage only when one of the locked
     * methods writes the list back.
     */
    public List<PostRecordVO> getSendingPosts() {
        String json = SharedPreferencesUtils.getInstance().getStrValue("SendingPosts", "");
        if (StringUtil.isNullOrEmpty(json)) {
            return new ArrayList<>();
        } else {
            return JsonParseUtils.jsonToBean(json, new TypeToken<List<PostRecordVO>>() {
            }.getType());
        }
    }

    /**
     * 添加新的待发送帖子
     *
     * @param post 待发送帖子
     */
    public void addNewSendingPost(PostRecordVO post) {
        synchronized (this) {
            List<PostRecordVO> posts = getSendingPosts();
            // Duplicates are not checked. A post added twice is stored twice, and deleting by id
            // removes only the first copy.
            posts.add(post);
            SharedPreferencesUtils.getInstance().putStrValue("SendingPosts",
                    JsonParseUtils.getJsonString(posts));
        }
    }
}

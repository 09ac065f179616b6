/*
 * Paged video list: a count plus ItemsBean entries, each holding an article summary, the author's
 * id, name and head image, a collect flag, a share URL, a title, a video type, a view amount and
 * the video data as a PostRecordVO.VideoVO. Every field is private with a getter only, so values
 * arrive through deserialization or reflection.
 */
package com.kakao.club.vo;

import com.kakao.club.vo.post.PostRecordVO;

import java.io.Serializable;
import java.util.List;

public class VideoListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * count is stored on its own and is not derived from items.size().
     */
    private int count;
    private List<ItemsBean> items;

    public int getCount() {
        return count;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String articleSummary;
        private String articleUserId;
        private String articleUserName;
        private boolean collect;
        private String forwardShareUrl;
        private String headImageUrl;
        /**
         * postGid is an int here, while the other post classes in this package keep it as a
         * String, so moving a value between them needs a conversion.
         */
        private int postGid;
        private String title;
        private int videoType;
        private PostRecordVO.VideoVO videoVO;
        /**
         * viewAmount is a String, so it cannot be compared or summed as a number without parsing.
         */
        private String viewAmount;

        public String getArticleSummary() {
            return articleSummary;
        }

        public String getArticleUserId() {
            return articleUserId;
        }

        public String getArticleUserName() {
            return articleUserName;
        }

        public boolean isCollect() {
            return collect;
        }

        public String getForwardShareUrl() {
            return forwardShareUrl;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public int getPostGid() {
            return postGid;
        }

        public String getTitle() {
            return title;
        }

        public int getVideoType() {
            return videoType;
        }

        public PostRecordVO.VideoVO getVideoVO() {
            return videoVO;
        }

        public String getViewAmount() {
            return viewAmount;
        }
    }
}

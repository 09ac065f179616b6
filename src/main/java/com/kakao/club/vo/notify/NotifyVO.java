/*
 * One notification held as a tree of objects. The outer record carries an id, an int type, a
 * creation time, a broker id and a replyed flag, and its ContentBean holds the sender, a comment,
 * the original post, a message and a post id. Every class in the tree implements Serializable, and
 * each field is a String, a primitive or one of these classes, so Java serialization of a NotifyVO
 * writes the whole tree. Only replyed can change after creation, through setReplyed.
 */
package com.kakao.club.vo.notify;

import java.io.Serializable;

public class NotifyVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private ContentBean content;
    private String notifyId;
    private boolean replyed;
    /**
     * type is an int code, and nothing in this class limits its values.
     */
    private int type;
    private String createTime;
    private String brokerId;

    public ContentBean getContent() {
        return content;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public boolean isReplyed() {
        return replyed;
    }

    public void setReplyed(boolean replyed) {
        this.replyed = replyed;
    }

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBrokerId() {
        return brokerId;
    }

    /**
     * Being a static nested class, it serializes without any reference to an outer NotifyVO.
     */
    public static class ContentBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private BrokerInfoBean brokerInfo;
        private CommentBean comment;
        private OriginPostInfoBean originPostInfo;
        private String message;
        /**
         * postGid appears both here and on OriginPostInfoBean; the two are stored separately, and
         * nothing keeps them equal.
         */
        private String postGid;

        public String getPostGid() {
            return postGid;
        }

        public BrokerInfoBean getBrokerInfo() {
            return brokerInfo;
        }

        public CommentBean getComment() {
            return comment;
        }

        public OriginPostInfoBean getOriginPostInfo() {
            return originPostInfo;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Also used as OriginPostInfoBean.ownerInfo, so the sender and the post owner share one
         * shape.
         */
        public static class BrokerInfoBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String headImageUrl;
            private String brokerName;
            private boolean kber;
            private boolean isStar;
            private String brokerId;

            public String getHeadImageUrl() {
                return headImageUrl;
            }

            public String getBrokerName() {
                return brokerName;
            }

            public boolean isKber() {
                return kber;
            }

            /**
             * The getter for the isStar field is named isIsStar, while kber, which has no is
             * prefix, is read through isKber.
             */
            public boolean isIsStar() {
                return isStar;
            }

            public String getBrokerId() {
                return brokerId;
            }
        }

        /**
         * Carries the comment text and id together with the replied broker's id and name and the
         * replied comment text.
         */
        public static class CommentBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String comment;
            private String repliedBrokerId;
            private String repliedBrokerName;
            private String repliedComment;
            private String commentId;

            public String getComment() {
                return comment;
            }

            public String getRepliedBrokerId() {
                return repliedBrokerId;
            }

            public String getRepliedBrokerName() {
                return repliedBrokerName;
            }

            public String getRepliedComment() {
                return repliedComment;
            }

            public String getCommentId() {
                return commentId;
            }
        }

        /**
         * Describes the post the notification refers to: its owner, title, one content image
         * string, post id and topic id.
         */
        public static class OriginPostInfoBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private BrokerInfoBean ownerInfo;
            private String title;
            private String contentImage;
            private String postGid;
            private String postTopicId;

            public BrokerInfoBean getOwnerInfo() {
                return ownerInfo;
            }

            public String getTitle() {
                return title;
            }

            public String getContentImage() {
                return contentImage;
            }

            public String getPostGid() {
                return postGid;
            }

            public String getPostTopicId() {
                return postTopicId;
            }
        }
    }
}

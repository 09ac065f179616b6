package com.kakao.club.enums;

/**
 * 消息类型
 */
public interface MessageType
{
        /**
         * 对我的回复
         */
        int REPLY = 1;
        
        /**
         * 对我的点赞
         */
        int PRAISE = 2;
        
        /**
         * 对我的 @
         */
        int AT = 3;
        
        /**
         * 对我的关注
         */
        int FOLLOW = 4;

        /**
         * 对我的评论
         */
        int COMMENT = 5;
        
        /**
         * 对我的转发无评论
         */
        int FORWARD_NOCOMMENT = 6;
        
        /**
         * 对我的转发有评论
         */
        int FORWARD_WITHCOMMENT = 7;

        /**
         * 对我的评论点赞
         */
        int COMMENT_PRAISE = 8;
}

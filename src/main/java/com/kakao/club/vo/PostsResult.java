/*
 * Pairs a ListVO of PostRecordVO items with the PostListExtends extras, both read only through
 * getters.
 */
package com.kakao.club.vo;

import com.google.gson.annotations.SerializedName;
import com.kakao.club.vo.post.PostRecordVO;

import java.io.Serializable;

public class PostsResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private ListVO<PostRecordVO> data;
    /**
     * extends is a Java keyword, so the field is named extendsValue and Gson maps the JSON key
     * "extends" onto it.
     */
    @SerializedName("extends")
    private PostListExtends extendsValue;

    public ListVO<PostRecordVO> getData() {
        return data;
    }

    public PostListExtends getExtends() {
        return extendsValue;
    }
}

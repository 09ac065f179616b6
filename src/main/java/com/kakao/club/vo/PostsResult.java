package com.kakao.club.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostsResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private ListVO data;
    @SerializedName("extends")
    private PostListExtends extendsValue;

    public ListVO getData() {
        return data;
    }

    public PostListExtends getExtends() {
        return extendsValue;
    }
}

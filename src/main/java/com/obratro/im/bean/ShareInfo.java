/*
 * Share payload (content, title, image URL, link) that travels in Android Bundles as a Parcelable
 * by turning itself into one JSON string with Gson. writeToParcel and CREATOR must stay symmetric:
 * exactly one writeString matched by one readString.
 */
package com.obratro.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class ShareInfo implements Parcelable {

    private String content;
    private String title;
    private String imageUrl;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 放进 Bundle 时整个对象以 JSON 写进 Parcel
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object becomes a single string, so new fields Gson can serialize are carried
        // without touching this method. Null fields are omitted by Gson's default settings.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            // Rebuilds the object through Gson instead of reading fields in order. A null string
            // read from the parcel makes fromJson return null.
            return new Gson().fromJson(source.readString(), ShareInfo.class);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}

/*
 * Holds one post's title, link and thumbnail as a Serializable bean, so it can travel in intent
 * extras.
 */
package com.veltavel.model;

import java.io.Serializable;

public class NewsItem implements Serializable {
    private String title;
    private String link;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Writes the same field as setThumbnail.
     */
    public void setImageUrl(String imageUrl) {
        this.thumbnail = imageUrl;
    }
}

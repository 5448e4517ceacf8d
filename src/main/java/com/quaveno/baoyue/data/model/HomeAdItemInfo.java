package com.quaveno.baoyue.data.model;

/**
 * One home ad; sort 1..3 is its slot, link and taskId work as in HomeBannerInfo.
 */
public class HomeAdItemInfo {

    private String imageUrl;
    private String title;
    private String link;
    private long taskId;
    private int sort;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getSort() {
        return sort;
    }
}

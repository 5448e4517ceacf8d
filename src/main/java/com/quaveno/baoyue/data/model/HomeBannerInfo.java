package com.quaveno.baoyue.data.model;

/**
 * One home banner: a non-empty link opens a web page, else a taskId above 0 opens the task.
 */
public class HomeBannerInfo {

    private String imageUrl;
    private String title;
    private String link;
    private long taskId;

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
}

/*
 * A read-only entry of a task list or search result, filled by parsing the server reply. There are
 * no setters, so every field keeps its parsed value. The amount and pay kind stay as the server's
 * text and are not converted here.
 */
package com.quaveno.baoyue.data.model;

/**
 * One entry of a task list or search result; content is the title.
 */
public class TaskInfo {

    private long taskId;
    private String imageUrl;
    private String content;
    private String doTime;
    private String city;
    /**
     * The amount as text from the server, not an int in fen, so Utils.format does not apply to it.
     */
    private String amt;
    private String payKind;

    public long getTaskId() {
        return taskId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDoTime() {
        return doTime;
    }

    public String getCity() {
        return city;
    }

    public String getAmt() {
        return amt;
    }

    public String getPayKind() {
        return payKind;
    }
}

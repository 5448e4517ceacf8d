/*
 * Event describing a like or unlike on a task. The constructor fixes the type string, the task id,
 * the like count and the main-list flag, and afterwards only getters expose them.
 */
package com.quaveno.baoyue.data.model.event;

public class LikeEvent {

    public static String EVENT_TYPE_LIKE = "event_type_like";
    public static String EVENT_TYPE_UNLIKE = "event_type_unlike";

    private String type;
    private long taskId;
    private int likeNum;
    private boolean isFromMainList = false;

    public LikeEvent(String type,long taskId,int likeNum,boolean isFromMainList){
        this.type = type;
        this.taskId = taskId;
        this.likeNum = likeNum;
        this.isFromMainList =isFromMainList;
    }

    /**
     * Omits the main-list flag, so it keeps its initial value of false.
     */
    public LikeEvent(String type,long taskId,int likeNum){
        this.type = type;
        this.taskId = taskId;
        this.likeNum = likeNum;
    }

    public String getType() {
        return type;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public boolean isFromMainList() {
        return isFromMainList;
    }
}

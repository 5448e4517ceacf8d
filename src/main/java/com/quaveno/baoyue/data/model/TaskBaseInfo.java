/*
 * Holds the fields all task entries share and moves them through a Parcel. writeToParcel writes
 * six fields in a fixed order and the protected Parcel constructor reads them back in that order.
 * A subclass calls super.writeToParcel and super(in) first, then adds its own fields after these.
 * Only taskId can be changed after creation.
 */
package com.quaveno.baoyue.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields shared by all task entries; subclasses write these first in their Parcel.
 */
public class TaskBaseInfo implements Parcelable {

    /**
     * The only field with a setter, so a task can be given its id after it is built.
     */
    private long taskId;
    private String taskTypeName;
    private String content;
    private String doTime;
    private String address;
    private String imgUrl;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public String getContent() {
        return content;
    }

    public String getDoTime() {
        return doTime;
    }

    public String getAddress() {
        return address;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: taskId, taskTypeName, content, doTime, address, imgUrl. The constructor below
        // must read them in this order, and a subclass's own fields come after them.
        dest.writeLong(this.taskId);
        dest.writeString(this.taskTypeName);
        dest.writeString(this.content);
        dest.writeString(this.doTime);
        dest.writeString(this.address);
        dest.writeString(this.imgUrl);
    }

    /**
     * Leaves every field at its default: taskId 0 and all strings null.
     */
    public TaskBaseInfo() {
    }

    /**
     * Protected so a subclass's Parcel constructor can read these fields first.
     */
    protected TaskBaseInfo(Parcel in) {
        this.taskId = in.readLong();
        this.taskTypeName = in.readString();
        this.content = in.readString();
        this.doTime = in.readString();
        this.address = in.readString();
        this.imgUrl = in.readString();
    }

    /**
     * Always builds a TaskBaseInfo, never a subclass, so each subclass needs its own CREATOR.
     */
    public static final Parcelable.Creator<TaskBaseInfo> CREATOR = new Parcelable.Creator<TaskBaseInfo>() {
        @Override
        public TaskBaseInfo createFromParcel(Parcel source) {
            return new TaskBaseInfo(source);
        }

        @Override
        public TaskBaseInfo[] newArray(int size) {
            return new TaskBaseInfo[size];
        }
    };
}

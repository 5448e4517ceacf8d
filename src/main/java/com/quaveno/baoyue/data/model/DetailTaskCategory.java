/*
 * A Parcelable category with an id, its label text and its price. writeToParcel and the Parcel
 * constructor handle the fields in the same order (id, content, money), and CREATOR is what
 * Android uses to rebuild the object from a Parcel. There are no setters, so the values come only
 * from parsing or from a Parcel.
 */
package com.quaveno.baoyue.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bookable category of a task, with its unit price.
 */
public class DetailTaskCategory implements Parcelable {

    private int id;
    private String content;
    private int money;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getMoney() {
        return money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor; any change to one
        // side has to be made on the other.
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.money);
    }

    protected DetailTaskCategory(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.money = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<DetailTaskCategory> CREATOR = new Parcelable.Creator<DetailTaskCategory>() {
        @Override
        public DetailTaskCategory createFromParcel(Parcel source) {
            return new DetailTaskCategory(source);
        }

        @Override
        public DetailTaskCategory[] newArray(int size) {
            return new DetailTaskCategory[size];
        }
    };
}

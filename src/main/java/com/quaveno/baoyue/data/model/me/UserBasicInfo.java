/*
 * User profile data held as nine strings: id, avatar, nickname, mobile, signature, sex, birthday,
 * hobbies and constellation. It adds accessors, a sex check, a field-by-field copy and Parcelable
 * support. The Parcel constructor, writeToParcel and clone each handle the same nine fields in
 * declaration order, so a new field must be added to all three.
 */
package com.quaveno.baoyue.data.model.me;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBasicInfo implements Parcelable {

    private String userId;
    private String avator; // 头像
    private String nickName;// 用户昵称
    private String mobile;// 手机
    private String signature;// 个性签名
    private String sex;// 性別 M男，F女
    private String birthday; // 出生日期
    private String hobbies; // 兴趣
    private String constellation; // 星座

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns this so calls can chain; setSignature and setSex do the same, while the other
     * setters return void.
     */
    public UserBasicInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSignature() {
        return signature;
    }

    public UserBasicInfo setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getSex() {
        return sex;
    }

    public UserBasicInfo setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * Calling equalsIgnoreCase on the literal makes a null sex return false instead of throwing.
     * "m" or "M" gives true, and any other value gives false.
     */
    public boolean isMale(){
      if("M".equalsIgnoreCase(sex)){
          return true;
      }
      return false;
    }

    @Override
    public UserBasicInfo clone() {
        UserBasicInfo clone = new UserBasicInfo();
        clone.userId = userId;
        clone.avator = avator;
        clone.nickName = nickName;
        clone.mobile = mobile;
        clone.signature = signature;
        clone.sex = sex;
        clone.birthday = birthday;
        clone.hobbies = hobbies;
        clone.constellation = constellation;
        return clone;
    }

    /**
     * Leaves every field null; clone depends on this constructor.
     */
    public UserBasicInfo(){
    }



    /**
     * Reads the nine strings in the order writeToParcel writes them.
     */
    protected UserBasicInfo(Parcel in) {
        userId = in.readString();
        avator = in.readString();
        nickName = in.readString();
        mobile = in.readString();
        signature = in.readString();
        sex = in.readString();
        birthday = in.readString();
        hobbies = in.readString();
        constellation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(avator);
        dest.writeString(nickName);
        dest.writeString(mobile);
        dest.writeString(signature);
        dest.writeString(sex);
        dest.writeString(birthday);
        dest.writeString(hobbies);
        dest.writeString(constellation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<UserBasicInfo> CREATOR = new Creator<UserBasicInfo>() {
        @Override
        public UserBasicInfo createFromParcel(Parcel in) {
            return new UserBasicInfo(in);
        }

        @Override
        public UserBasicInfo[] newArray(int size) {
            return new UserBasicInfo[size];
        }
    };
}

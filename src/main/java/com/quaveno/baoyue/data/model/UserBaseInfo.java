package com.quaveno.baoyue.data.model;

/**
 * Avatar and nickname of a user in a task's user list.
 */
public class UserBaseInfo {

    private String avator;
    private String nickName;

    public String getAvator() {
        return avator;
    }

    public String getNickName() {
        return nickName;
    }
}

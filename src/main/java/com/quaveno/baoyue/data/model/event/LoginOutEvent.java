/*
 * Event holding one type string that is set at construction; EVENT_TYPE_LOGIN_OUT is the only type
 * value declared for it.
 */
package com.quaveno.baoyue.data.model.event;

public class LoginOutEvent {

    public static String EVENT_TYPE_LOGIN_OUT = "event_type_login_out";

    private String mType;

    public LoginOutEvent(String type){
        this.mType = type;
    }

    public String getType() {
        return mType;
    }
}

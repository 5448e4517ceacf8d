/*
 * Event holding one type string that is fixed at construction; EVENT_TYPE_LOGIN is the only type
 * value declared.
 */
package com.quaveno.baoyue.data.model.event;

public class LoginEvent {

    public static String EVENT_TYPE_LOGIN = "event_type_login";

    private String mType;

    public LoginEvent(String type){
        this.mType = type;
    }

    public String getType() {
        return mType;
    }
}

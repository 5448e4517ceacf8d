package com.quaveno.baoyue.data.model.event;

import com.quaveno.baoyue.data.model.me.UserBasicInfo;

public class UserEvent {

    /**
     * The event stores no type of its own.
     */
    public static String EVENT_TYPE_USER = "event_type_user";

    private UserBasicInfo user;

    public UserEvent(UserBasicInfo user){
        this.user = user;
    }

    public UserBasicInfo getUserInfo() {
        return this.user;
    }
}

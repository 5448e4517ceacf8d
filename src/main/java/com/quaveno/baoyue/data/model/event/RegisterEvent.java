/*
 * Event carrying a register type plus the mobile number and password passed to the constructor.
 * All three are read back through getters and have no setters.
 */
package com.quaveno.baoyue.data.model.event;

public class RegisterEvent {

    public static String EVENT_TYPE_REGISTER = "event_type_register";

    private String mType;
    private String mobile;
    private String password;

    public RegisterEvent(String type, String mobile, String password) {
        this.mType = type;
        this.mobile = mobile;
        this.password = password;
    }

    public String getType() {
        return mType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}

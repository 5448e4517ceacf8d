package com.quaveno.baoyue.data.model.base;

/**
 * Status part of every server reply: success flag, return code and message.
 */
public class BaseStatus {

    private boolean success;
    private int returnCode;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Payment event whose type is one of two declared strings. It may also carry a task id and
 * outTradeNo, which are read through getters and have no setters.
 */
package com.quaveno.baoyue.data.model.event;

public class PayEvent {

    public static String EVENT_TYPE_PAY = "event_type_pay";
    public static String EVENT_TYPE_PAY_FINISH = "event_type_pay_finish";

    private String type;
    private long taskId;
    private String outTradeNo;

    /**
     * With this constructor, taskId stays 0 and outTradeNo stays null.
     */
    public PayEvent(String type){
        this.type = type;
    }

    public PayEvent(String type,long taskId,String outTradeNo){
        this.type = type;
        this.taskId = taskId;
        this.outTradeNo = outTradeNo;
    }

    public String getType() {
        return type;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}

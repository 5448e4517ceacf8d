package com.quaveno.baoyue.data.model.event;

/**
 * Posted after a scanned order was verified; taskId is the id the order detail is loaded by.
 */
public class ScanEvent {

    public static String SCAN_TYPE_FINISH = "scan_type_finish";

    private String type;
    private long taskId;

    public ScanEvent(String type, long taskId) {
        this.type = type;
        this.taskId = taskId;
    }

    public String getType() {
        return type;
    }

    public long getTaskId() {
        return taskId;
    }
}

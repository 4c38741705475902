/*
 * Holds one tracking step's text and time, fixed at construction with no setters.
 */
package com.zm.huoxiaoxiao.bean;

/**
 * One step of a parcel's track.
 */
public class ExpressRecord {
    private String content;
    private String time;

    public ExpressRecord(String content, String time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() { return content; }

    public String getTime() { return time; }
}

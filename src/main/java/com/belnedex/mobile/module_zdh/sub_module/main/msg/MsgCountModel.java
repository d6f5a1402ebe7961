/*
 * Holds four message counts, each with its own getter and setter and no validation. The fields are
 * plain ints, so any count that is never set reads as zero.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.msg;

public class MsgCountModel {

    /**
     * 警告数量
     */
    private int alertCount;

    private int scheduleCount;

    /**
     * 系统通知数量
     */
    private int systemCount;

    private int workCount;

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public int getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(int scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }
}

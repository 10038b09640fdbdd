/*
 * Plain holder matching one row of the broadcast table column for column. It is built by
 * DatabaseHelper's query and by Gson from a pushed JSON message. Only playedTimes, stopTime and
 * playEnd have setters, so after creation only those three can change. playEnd 0 marks a record
 * that queryJpushMessageRecord may still return.
 */
package com.jallalor.msc.pojo;

/**
 * 推送来的竞价单语音播报记录
 */
public class JpushOrderMsg {

    private long id;
    private String biddingNumber;
    private String alert;
    private int playTimes;
    private int playedTimes;
    private long stopTime;
    private int playEnd;

    public JpushOrderMsg(long id, String biddingNumber, String alert, int playTimes, int playedTimes, long stopTime, int playEnd) {
        this.id = id;
        this.biddingNumber = biddingNumber;
        this.alert = alert;
        this.playTimes = playTimes;
        this.playedTimes = playedTimes;
        this.stopTime = stopTime;
        this.playEnd = playEnd;
    }

    public long getId() {
        return id;
    }

    public String getBiddingNumber() {
        return biddingNumber;
    }

    public String getAlert() {
        return alert;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public int getPlayedTimes() {
        return playedTimes;
    }

    public void setPlayedTimes(int playedTimes) {
        this.playedTimes = playedTimes;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getPlayEnd() {
        return playEnd;
    }

    public void setPlayEnd(int playEnd) {
        this.playEnd = playEnd;
    }
}

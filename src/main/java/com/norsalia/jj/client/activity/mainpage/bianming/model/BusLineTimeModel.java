/*
 * Pairs a time period with a departure time. Both are unparsed strings set and read through plain
 * accessors, and a field that was never set reads as null.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.model;

/**
 * 便民服务的公交线路的时间，班次Model
 */
public class BusLineTimeModel {

    private String timeperiod;//时间段
    private String departuretime;//发车时间

    public String getTimeperiod() {
        return timeperiod;
    }

    public void setTimeperiod(String timeperiod) {
        this.timeperiod = timeperiod;
    }

    public String getDeparturetime() {
        return departuretime;
    }

    public void setDeparturetime(String departuretime) {
        this.departuretime = departuretime;
    }
}

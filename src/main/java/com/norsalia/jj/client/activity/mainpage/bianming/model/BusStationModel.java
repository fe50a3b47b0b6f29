/*
 * Pairs a station key with its display name as two strings. There is no equals or hashCode, so two
 * instances with the same key are distinct objects.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.model;

/**
 * 便民服务的某站名称，站点key的Model
 */
public class BusStationModel {
    private String stationkey;
    private String stationname;

    public String getStationkey() {
        return stationkey;
    }

    public void setStationkey(String stationkey) {
        this.stationkey = stationkey;
    }

    public String getStationname() {
        return stationname;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }
}

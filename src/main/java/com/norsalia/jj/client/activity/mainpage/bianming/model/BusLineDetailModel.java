/*
 * Holds the details of one bus line as plain string fields, each with a getter and a setter.
 * Nothing is checked or converted, so counts and times come back exactly as the text that was set.
 * A field that was never set reads back as null.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.model;

/**
 * 便民服务的公交公司的model
 */
public class BusLineDetailModel {
    private String busno;//线路编号
    private String startstation;//起始站名称
    private String endstation;//最后站名称
    /**
     * The station count is kept as text, not as a number. A caller that needs arithmetic must
     * parse it and handle text that is not numeric, or null.
     */
    private String totalstationnum;//站点总数
    private String stationkey;//站点key
    private String station;//站点名称
    /**
     * The whole route is one string, and this class does not split it into stations.
     */
    private String busroute;//公交路线
    /**
     * The first and last departure times are stored as given, and no time format is checked here.
     * Comparing them needs parsing by the caller.
     */
    private String firsttime;//首班车时间
    private String finaltime;//末班车时间
    private String triptime;//候车时间
    private String dailyflights;//日班次
    private String buskey;//公交key


    public String getBusno() {
        return busno;
    }

    public void setBusno(String busno) {
        this.busno = busno;
    }

    public String getStartstation() {
        return startstation;
    }

    public void setStartstation(String startstation) {
        this.startstation = startstation;
    }

    public String getEndstation() {
        return endstation;
    }

    public void setEndstation(String endstation) {
        this.endstation = endstation;
    }

    public String getTotalstationnum() {
        return totalstationnum;
    }

    public void setTotalstationnum(String totalstationnum) {
        this.totalstationnum = totalstationnum;
    }

    public String getStationkey() {
        return stationkey;
    }

    public void setStationkey(String stationkey) {
        this.stationkey = stationkey;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getBusroute() {
        return busroute;
    }

    public void setBusroute(String busroute) {
        this.busroute = busroute;
    }

    public String getFirsttime() {
        return firsttime;
    }

    public void setFirsttime(String firsttime) {
        this.firsttime = firsttime;
    }

    public String getFinaltime() {
        return finaltime;
    }

    public void setFinaltime(String finaltime) {
        this.finaltime = finaltime;
    }

    public String getTriptime() {
        return triptime;
    }

    public void setTriptime(String triptime) {
        this.triptime = triptime;
    }

    public String getDailyflights() {
        return dailyflights;
    }

    public void setDailyflights(String dailyflights) {
        this.dailyflights = dailyflights;
    }

    public String getBuskey() {
        return buskey;
    }

    public void setBuskey(String buskey) {
        this.buskey = buskey;
    }
}

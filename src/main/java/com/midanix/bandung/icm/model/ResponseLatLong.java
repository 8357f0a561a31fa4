/*
 * Holds a parsed reply carrying one DataLongLat object, a message, a success flag and an unread
 * value, each filled by Gson from its JSON key.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseLatLong {
    /**
     * Null when the reply has no "dataLongLat" key.
     */
    @SerializedName("dataLongLat")
    private DataLongLat dataLongLat;

    @SerializedName("msg")
    private String msg;

    @SerializedName("status")
    private boolean status;

    /**
     * Held as a String, not a number, so a count must be parsed by the caller; null when the key
     * is absent.
     */
    @SerializedName("unread") private String unread;

    public void setMsg(String msg){
        this.msg = msg;
    }

    public String getMsg(){
        return msg;
    }

    public void setUnread(String unread){
        this.unread = unread;
    }

    public String getUnread(){
        return unread;
    }

    public void setDataLongLat(DataLongLat dataLongLat){
        this.dataLongLat = dataLongLat;
    }

    public DataLongLat getDataLongLat(){
        return dataLongLat;
    }

    public void setStatus(boolean status){
        this.status = status;
    }

    public boolean isStatus(){
        return status;
    }
}

/*
 * Holds a parsed server reply whose payload is a single DataBrosFly object, with the reply's
 * message text and a success flag beside it.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseBrochureFlyer {

    /**
     * A single object rather than a list; stays null when the reply has no "dataBrosFly" key, so
     * callers should check before reading it.
     */
    @SerializedName("dataBrosFly")
    private DataBrosFly dataBrosFly;

    @SerializedName("msg")
    private String msg;

    @SerializedName("status")
    private boolean status;

    public void setMsg(String msg){
        this.msg = msg;
    }

    public String getMsg(){
        return msg;
    }

    public void setDataBrosFly(DataBrosFly dataBrosFly){
        this.dataBrosFly = dataBrosFly;
    }

    public DataBrosFly getDataBrosFly(){
        return dataBrosFly;
    }

    public void setStatus(boolean status){
        this.status = status;
    }

    public boolean isStatus(){
        return status;
    }

}

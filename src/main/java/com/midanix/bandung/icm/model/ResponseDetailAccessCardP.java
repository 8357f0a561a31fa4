/*
 * Holds a parsed reply carrying a list of DataAccessCard entries, a message and a success flag;
 * Gson writes the fields from the JSON keys and callers use the getters.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDetailAccessCardP {
    /**
     * Stays null when the reply lacks "detailDataAcs", so callers that loop over it need a null
     * check.
     */
    @SerializedName("detailDataAcs")
    private List<DataAccessCard> detailDataAcs;

    @SerializedName("msg")
    private String msg;

    /**
     * A missing "status" key reads as false, the same as a failed reply.
     */
    @SerializedName("status")
    private boolean status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Gson fills the field directly and does not go through this method.
     */
    public void setDetailDataAcs(List<DataAccessCard> detailDataAcs) {
        this.detailDataAcs = detailDataAcs;
    }

    public List<DataAccessCard> getDetailDataAcs() {
        return detailDataAcs;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}

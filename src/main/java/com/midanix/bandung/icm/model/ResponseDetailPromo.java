/*
 * Holds a parsed reply whose payload is one DetailDataPromo object, together with the reply's
 * message and success flag, all filled by Gson from matching keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseDetailPromo {
    /**
     * A single object, not a list; null when the reply has no "detailDataPromo" key.
     */
    @SerializedName("detailDataPromo")
    private DetailDataPromo detailDataPromo;

    @SerializedName("msg")
    private String msg;

    @SerializedName("status")
    private boolean status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setDetailDataPromo(DetailDataPromo detailDataPromo) {
        this.detailDataPromo = detailDataPromo;
    }

    public DetailDataPromo getDetailDataPromo() {
        return detailDataPromo;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }

}

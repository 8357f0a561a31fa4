/*
 * Holds a parsed reply that carries a message, an OTP value and a success flag, all filled by Gson
 * from the matching JSON keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseCheckNewPhnum {
    @SerializedName("msg")
    private String msg;

    /**
     * Held as an int, so a reply without "otp" leaves it at 0.
     */
    @SerializedName("otp")
    private int otp;

    @SerializedName("status")
    private boolean status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setOtp(int otp) {
        this.otp = otp;
    }

    public int getOtp() {
        return otp;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}

/*
 * Holds a parsed reply carrying a message, an OTP value and a success flag, filled by Gson.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseReqOTP{

	@SerializedName("msg")
	private String msg;

	/**
	 * A String here, unlike the int OTP in ResponseCheckNewPhnum; null when absent.
	 */
	@SerializedName("otp")
	private String otp;

	@SerializedName("status")
	private boolean status;

	public void setMsg(String msg){
		this.msg = msg;
	}

	public String getMsg(){
		return msg;
	}

	public void setOtp(String otp){
		this.otp = otp;
	}

	public String getOtp(){
		return otp;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

/*
 * Gson model of an answer with only a "msg" text and a "status" flag. A missing status reads as
 * false.
 */
package com.midanix.bandung.icm.model.dip;

import com.google.gson.annotations.SerializedName;

public class ResponseUpdateStatusRead{

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public String getMsg(){
		return msg;
	}

	public boolean isStatus(){
		return status;
	}
}

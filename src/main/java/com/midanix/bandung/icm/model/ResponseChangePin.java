/*
 * Gson model of an answer with a "msg" text and a "status" flag.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseChangePin{

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public String getMsg(){
		return msg;
	}
}

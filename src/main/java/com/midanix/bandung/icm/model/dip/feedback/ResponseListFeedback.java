/*
 * Gson model of an answer whose "data" is a plain list of strings rather than objects, with a
 * "msg" text and a "status" flag.
 */
package com.midanix.bandung.icm.model.dip.feedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseListFeedback{

	@SerializedName("data")
	private List<String> data;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public List<String> getData(){
		return data;
	}

	public String getMsg(){
		return msg;
	}

	public boolean isStatus(){
		return status;
	}
}

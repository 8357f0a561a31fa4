/*
 * Gson model of an answer with a DataItem list under "data", a "msg" text and a "status" flag,
 * each read through its getter.
 */
package com.midanix.bandung.icm.model.dip;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseHistoryReq{

	@SerializedName("data")
	private List<DataItem> data;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public List<DataItem> getData(){
		return data;
	}

	public String getMsg(){
		return msg;
	}

	public boolean isStatus(){
		return status;
	}
}

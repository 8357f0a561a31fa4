/*
 * Gson model of an answer carrying a DataChat list under "data", beside "msg" and a "status" flag
 * that reads false when absent.
 */
package com.midanix.bandung.icm.model.dip;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDataChat{

	@SerializedName("data")
	private List<DataChat> data;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public List<DataChat> getData(){
		return data;
	}

	public boolean isStatus(){
		return status;
	}
}

/*
 * Gson model of an answer with a DataItemBarang list under "data", a "msg" text and a "status"
 * flag, each read through its getter.
 */
package com.midanix.bandung.icm.model.dip;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBarangReq{

	@SerializedName("data")
	private List<DataItemBarang> data;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public List<DataItemBarang> getData(){
		return data;
	}

	public String getMsg(){
		return msg;
	}

	public boolean isStatus(){
		return status;
	}
}

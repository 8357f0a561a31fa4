/*
 * Gson model of an answer with a DataItemSite list under "data" and a "status" flag. The list is
 * null when "data" is absent.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseSite{

	@SerializedName("data")
	private List<DataItemSite> data;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public List<DataItemSite> getData(){
		return data;
	}

	public String getMsg(){
		return msg;
	}

	public boolean isStatus(){
		return status;
	}
}

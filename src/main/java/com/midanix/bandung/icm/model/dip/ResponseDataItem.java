package com.midanix.bandung.icm.model.dip;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of an answer with a list of DataItemWo entries under "data" and a "paid" flag. Both
 * booleans read false when their keys are absent.
 */
public class ResponseDataItem{

	@SerializedName("data")
	private List<DataItemWo> data;

	@SerializedName("paid")
	private boolean paid;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public List<DataItemWo> getData(){
		return data;
	}

	public boolean isPaid(){
		return paid;
	}

	public String getMsg(){
		return msg;
	}
}

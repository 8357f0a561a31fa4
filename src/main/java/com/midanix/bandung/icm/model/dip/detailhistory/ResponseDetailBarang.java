/*
 * Gson model of an answer with a DataItemBarang list under "data" and a "picture" list of strings,
 * plus "msg" and "status". Either list is null when its key is absent.
 */
package com.midanix.bandung.icm.model.dip.detailhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDetailBarang{

	@SerializedName("data")
	private List<DataItemBarang> data;

	@SerializedName("picture")
	private List<String> picture;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public List<DataItemBarang> getData(){
		return data;
	}

	public List<String> getPicture(){
		return picture;
	}

	public String getMsg(){
		return msg;
	}

	public boolean isStatus(){
		return status;
	}
}

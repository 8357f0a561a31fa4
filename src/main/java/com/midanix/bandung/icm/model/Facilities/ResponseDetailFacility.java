/*
 * Gson parses one response into a status flag, a message, and a list of DetailDataFclItem entries
 * read from the detailDataFcl key.
 */
package com.midanix.bandung.icm.model.Facilities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDetailFacility {

	@SerializedName("msg")
	private String msg;

	/**
	 * If the key is absent, the list stays null rather than empty, so callers must check it before
	 * iterating.
	 */
	@SerializedName("detailDataFcl")
	private List<DetailDataFclItem> detailDataFcl;

	@SerializedName("status")
	private boolean status;

	public void setMsg(String msg){
		this.msg = msg;
	}

	public String getMsg(){
		return msg;
	}

	public void setDetailDataFcl(List<DetailDataFclItem> detailDataFcl){
		this.detailDataFcl = detailDataFcl;
	}

	public List<DetailDataFclItem> getDetailDataFcl(){
		return detailDataFcl;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

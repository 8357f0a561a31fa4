/*
 * Holds a parsed server reply carrying a list of DataCoverItem entries, plus the reply's message
 * text and success flag, filled by Gson from matching keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseCover{

	/**
	 * Stays null, not empty, when the reply has no "dataCover" key.
	 */
	@SerializedName("dataCover")
	private List<DataCoverItem> dataCover;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public void setMsg(String msg){
		this.msg = msg;
	}

	public String getMsg(){
		return msg;
	}

	public void setDataCover(List<DataCoverItem> dataCover){
		this.dataCover = dataCover;
	}

	public List<DataCoverItem> getDataCover(){
		return dataCover;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

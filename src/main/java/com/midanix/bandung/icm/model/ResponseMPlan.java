/*
 * Holds a parsed reply carrying a list of DataMPItem entries, a message and a success flag, filled
 * by Gson from matching keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseMPlan{

	/**
	 * Stays null, not empty, when the reply has no "dataMP" key.
	 */
	@SerializedName("dataMP")
	private List<DataMPItem> dataMP;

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

	public void setDataMP(List<DataMPItem> dataMP){
		this.dataMP = dataMP;
	}

	public List<DataMPItem> getDataMP(){
		return dataMP;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

/*
 * Holds a parsed reply carrying a boolean result, a message and a success flag, each filled by
 * Gson from its JSON key.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseUpdatePesan{

	/**
	 * Read through isDataUpdatePesan; a reply without this key leaves it false.
	 */
	@SerializedName("dataUpdatePesan")
	private boolean dataUpdatePesan;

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

	public void setDataUpdatePesan(boolean dataUpdatePesan){
		this.dataUpdatePesan = dataUpdatePesan;
	}

	public boolean isDataUpdatePesan(){
		return dataUpdatePesan;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

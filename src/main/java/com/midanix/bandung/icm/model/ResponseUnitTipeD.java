/*
 * Holds a parsed reply carrying a list of DataUnitdItem entries, a message and a success flag,
 * filled by Gson from matching keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseUnitTipeD{

	/**
	 * Stays null, not empty, when the reply has no "dataUnitd" key.
	 */
	@SerializedName("dataUnitd")
	private List<DataUnitdItem> dataUnitd;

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

	public void setDataUnitd(List<DataUnitdItem> dataUnitd){
		this.dataUnitd = dataUnitd;
	}

	public List<DataUnitdItem> getDataUnitd(){
		return dataUnitd;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

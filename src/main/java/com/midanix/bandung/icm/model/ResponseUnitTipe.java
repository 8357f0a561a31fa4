/*
 * Holds a parsed reply carrying a list of DataUnitItem entries, a message and a success flag,
 * filled by Gson from matching keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseUnitTipe{

	/**
	 * Stays null, not empty, when the reply has no "dataUnit" key.
	 */
	@SerializedName("dataUnit")
	private List<DataUnitItem> dataUnit;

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

	public void setDataUnit(List<DataUnitItem> dataUnit){
		this.dataUnit = dataUnit;
	}

	public List<DataUnitItem> getDataUnit(){
		return dataUnit;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

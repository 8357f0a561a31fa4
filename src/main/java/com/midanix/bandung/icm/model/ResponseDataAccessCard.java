/*
 * Holds a parsed reply carrying a list of strings, a message and a success flag, filled by Gson
 * from the JSON keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDataAccessCard{

	/**
	 * Filled from the key "dataUnitCust" but read through getDataAccessCard and written through
	 * setDataUnitCust; null when absent.
	 */
	@SerializedName("dataUnitCust")
	private List<String> dataUnitCust;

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

	public void setDataUnitCust(List<String> dataAccessCard){
		this.dataUnitCust = dataAccessCard;
	}

	public List<String> getDataAccessCard(){
		return dataUnitCust;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

/*
 * Holds a parsed reply carrying a list of DataPromoItem entries, a message and a success flag,
 * filled by Gson from matching keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseSlide{

	/**
	 * Filled from "dataPromo"; stays null, not empty, when that key is absent.
	 */
	@SerializedName("dataPromo")
	private List<DataPromoItem> dataPromo;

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

	public void setDataPromo(List<DataPromoItem> dataPromo){
		this.dataPromo = dataPromo;
	}

	public List<DataPromoItem> getDataPromo(){
		return dataPromo;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

/*
 * Holds a parsed reply carrying one string payload, a message and a success flag, filled by Gson.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseStatusProses2{

	/**
	 * A plain String; null when the reply has no "dataPP" key.
	 */
	@SerializedName("dataPP")
	private String dataPP;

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

	public void setDataPP(String dataPP){
		this.dataPP = dataPP;
	}

	public String getDataPP(){
		return dataPP;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

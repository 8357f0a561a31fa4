/*
 * Holds a parsed reply whose payload is one DataPesand object, plus the reply's message and
 * success flag, filled by Gson.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponsePesanDetail{

	/**
	 * A single object, not a list; null when the key is absent.
	 */
	@SerializedName("dataPesand")
	private DataPesand dataPesand;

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

	public void setDataPesand(DataPesand dataPesand){
		this.dataPesand = dataPesand;
	}

	public DataPesand getDataPesand(){
		return dataPesand;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

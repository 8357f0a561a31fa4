/*
 * Holds a parsed reply whose payload is one DataKontend object, plus the reply's message and
 * success flag, filled by Gson.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseTermC{

	/**
	 * A single object; null when the reply has no "dataKontend" key.
	 */
	@SerializedName("dataKontend")
	private DataKontend dataKontend;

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

	public void setDataKontend(DataKontend dataKontend){
		this.dataKontend = dataKontend;
	}

	public DataKontend getDataKontend(){
		return dataKontend;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

/*
 * Holds a parsed server reply: Gson fills the fields from the JSON keys "data", "msg" and
 * "status", and callers read them back through the getters.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBank{

	/**
	 * Filled from the JSON key "data", not "dataPesan"; stays null when the reply has no such key.
	 */
	@SerializedName("data")
	private List<DataItemBank> dataPesan;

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

	public void setDataPesan(List<DataItemBank> dataPesan){
		this.dataPesan = dataPesan;
	}

	public List<DataItemBank> getDataPesan(){
		return dataPesan;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

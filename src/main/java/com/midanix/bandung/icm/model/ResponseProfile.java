/*
 * Holds a parsed reply carrying one DataUser object, a message and a success flag, filled by Gson
 * from the JSON keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseProfile{

	/**
	 * Null when the reply has no "dataUser" key.
	 */
	@SerializedName("dataUser")
	private DataUser dataUser;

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

	public void setDataUser(DataUser dataUser){
		this.dataUser = dataUser;
	}

	public DataUser getDataUser(){
		return dataUser;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

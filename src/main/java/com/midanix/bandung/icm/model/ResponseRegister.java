/*
 * Holds a parsed reply carrying a message, a token string, one Detail object and a success flag,
 * each filled by Gson from its key.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseRegister{

	@SerializedName("msg")
	private String msg;

	/**
	 * Kept as the raw string from the reply; null when absent.
	 */
	@SerializedName("jwt")
	private String jwt;

	/**
	 * Null when the reply has no "detail" key.
	 */
	@SerializedName("detail")
	private Detail detail;

	@SerializedName("status")
	private boolean status;

	public void setMsg(String msg){
		this.msg = msg;
	}

	public String getMsg(){
		return msg;
	}

	public void setJwt(String jwt){
		this.jwt = jwt;
	}

	public String getJwt(){
		return jwt;
	}

	public void setDetail(Detail detail){
		this.detail = detail;
	}

	public Detail getDetail(){
		return detail;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}

}

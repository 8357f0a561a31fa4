/*
 * Holds a parsed reply carrying a list of DataProjectProgItem entries, a message and a success
 * flag, each filled by Gson from its JSON key.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseProgressProject{

	/**
	 * Stays null, not empty, when the reply has no "dataProjectProg" key.
	 */
	@SerializedName("dataProjectProg")
	private List<DataProjectProgItem> dataProjectProg;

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

	public void setDataProjectProg(List<DataProjectProgItem> dataProjectProg){
		this.dataProjectProg = dataProjectProg;
	}

	public List<DataProjectProgItem> getDataProjectProg(){
		return dataProjectProg;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

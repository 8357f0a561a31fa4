/*
 * Holds a parsed reply carrying a list of DataProjectItem entries, a message and a success flag,
 * filled by Gson from matching keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseProject{

	/**
	 * Stays null, not empty, when the reply has no "dataProject" key.
	 */
	@SerializedName("dataProject")
	private List<DataProjectItem> dataProject;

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

	public void setDataProject(List<DataProjectItem> dataProject){
		this.dataProject = dataProject;
	}

	public List<DataProjectItem> getDataProject(){
		return dataProject;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

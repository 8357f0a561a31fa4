/*
 * Holds a parsed reply carrying a list of strings, an extra boolean flag, a message and a success
 * flag, all filled by Gson.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDataUnitCust{

	@SerializedName("dataUnitCust")
	private List<String> dataUnitCust;

	/**
	 * Filled from the JSON key "dataStr", written by setStr and read by getDataUnitStr; a reply
	 * without that key leaves it false.
	 */
	@SerializedName("dataStr")
	private boolean dataUnitStr;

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

	public void setDataUnitCust(List<String> dataUnitCust){
		this.dataUnitCust = dataUnitCust;
	}

	public List<String> getDataUnitCust(){
		return dataUnitCust;
	}

	public void setStr(boolean dataUnitStr){
		this.dataUnitStr = dataUnitStr;
	}

	public boolean getDataUnitStr(){
		return dataUnitStr;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

/*
 * Has the same shape as ResponseDetailFacility, but the list is read from the dataFcl key and
 * holds DataFclItem entries.
 */
package com.midanix.bandung.icm.model.Facilities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseFacilities {

	@SerializedName("msg")
	private String msg;

	@SerializedName("dataFcl")
	private List<DataFclItem> dataFcl;

	/**
	 * Gson reads a JSON boolean here, and a missing status key gives false.
	 */
	@SerializedName("status")
	private boolean status;

	public void setMsg(String msg){
		this.msg = msg;
	}

	public String getMsg(){
		return msg;
	}

	public void setDataFcl(List<DataFclItem> dataFcl){
		this.dataFcl = dataFcl;
	}

	public List<DataFclItem> getDataFcl(){
		return dataFcl;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

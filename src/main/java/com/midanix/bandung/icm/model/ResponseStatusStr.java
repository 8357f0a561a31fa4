package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseStatusStr{

	/**
	 * JSON key "dataUnitStatus" fills the field dataUnitCust, which is read back through
	 * getDataUnitStr. An absent key reads as false.
	 */
	@SerializedName("dataUnitStatus")
	private boolean dataUnitCust;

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

	public void setDataUnitCust(boolean dataUnitCust){
		this.dataUnitCust = dataUnitCust;
	}

	public boolean getDataUnitStr(){
		return dataUnitCust;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

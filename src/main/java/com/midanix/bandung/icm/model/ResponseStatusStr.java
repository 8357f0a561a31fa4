package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseStatusStr{

	/**
	 * JSON key "dataUnitStatus" fills this field, which is read back through
	 * getDataUnitStr. An absent key reads as false.
	 */
	@SerializedName("dataUnitStatus")
	private boolean dataUnitStatus;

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

	public void setDataUnitStatus(boolean dataUnitStatus){
		this.dataUnitStatus = dataUnitStatus;
	}

	public boolean getDataUnitStr(){
		return dataUnitStatus;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

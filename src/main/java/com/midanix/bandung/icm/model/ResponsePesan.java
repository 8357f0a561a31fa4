/*
 * Holds a parsed reply carrying a list of DataPesanItem entries, an unread value, a message and a
 * success flag, each filled by Gson from its key.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponsePesan{

	/**
	 * Null when the reply has no "dataPesan" key.
	 */
	@SerializedName("dataPesan")
	private List<DataPesanItem> dataPesan;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	/**
	 * Kept as a String, so any numeric use needs parsing by the caller; null when absent.
	 */
	@SerializedName("unread")
	private String unread;

	public void setMsg(String msg){
		this.msg = msg;
	}

	public String getMsg(){
		return msg;
	}

	public void setUnread(String unread){
		this.unread = unread;
	}

	public String getUnread(){
		return unread;
	}

	public void setDataPesan(List<DataPesanItem> dataPesan){
		this.dataPesan = dataPesan;
	}

	public List<DataPesanItem> getDataPesan(){
		return dataPesan;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

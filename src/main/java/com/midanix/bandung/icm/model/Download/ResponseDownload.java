/*
 * Gson parses a whole response into this class: a status flag, a message, a list of DetailItem
 * entries, and a separate list of strings under tahun.
 */
package com.midanix.bandung.icm.model.Download;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDownload {

	@SerializedName("msg")
	private String msg;

	@SerializedName("detail")
	private List<DetailItem> detail;

	@SerializedName("tahun")
	private List<String> tahun;

	/**
	 * A missing status key leaves this false, the same as an explicit false.
	 */
	@SerializedName("status")
	private boolean status;

	public void setMsg(String msg){
		this.msg = msg;
	}

	public String getMsg(){
		return msg;
	}

	public void setDetail(List<DetailItem> detail){
		this.detail = detail;
	}

	public List<DetailItem> getDetail(){
		return detail;
	}

	public void setTahun(List<String> tahun){
		this.tahun = tahun;
	}

	public List<String> getTahun(){
		return tahun;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}
}

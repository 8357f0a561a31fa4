/*
 * Gson-decoded holder that maps the JSON key detail_1 onto one String field, null when absent.
 */
package com.midanix.bandung.icm.model.forgot_pass;

import com.google.gson.annotations.SerializedName;

public class Detail{

	@SerializedName("detail_1")
	private String detail1;

	public void setDetail1(String detail1){
		this.detail1 = detail1;
	}

	public String getDetail1(){
		return detail1;
	}
}

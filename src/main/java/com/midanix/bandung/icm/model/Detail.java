/*
 * Gson model for one record with the strings logo, acakUser, namacust, id, status and kdcust, plus
 * the boolean str.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class Detail{

	@SerializedName("logo")
	private String logo;

	@SerializedName("acak_user")
	private String acakUser;

	@SerializedName("namacust")
	private String namacust;

	/**
	 * str is a primitive boolean, so it is false when the key is absent. It has no setter, so only
	 * Gson sets it.
	 */
	@SerializedName("str")
	private boolean str;

	@SerializedName("id")
	private String id;

	@SerializedName("status")
	private String status;

	@SerializedName("kdcust")
	private String kdcust;

	public void setAcakUser(String acakUser){
		this.acakUser = acakUser;
	}

	public String getAcakUser(){
		return acakUser;
	}

	public void setNamacust(String namacust) {
		this.namacust = namacust;
	}

	public String getNamacust() {
		return namacust;
	}

	/**
	 * The method returns Boolean by boxing the primitive field, so it never returns null.
	 */
	public Boolean getStr() {
		return str;
	}

	public void setKdcust(String kdcust) {
		this.kdcust = kdcust;
	}

	public String getKdcust() {
		return kdcust;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setLogo(String logo){
		this.logo = logo;
	}

	public String getLogo(){
		return logo;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}
}

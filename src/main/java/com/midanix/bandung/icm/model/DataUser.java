/*
 * Gson model of a user, with "email", "status" and "profile_picture" as strings plus the "unit"
 * list. A key absent from the JSON leaves its field null.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataUser{

	@SerializedName("email")
	private String email;

	@SerializedName("status")
	private String status;

	@SerializedName("profile_picture")
	private String profilePicture;

	@SerializedName("unit")
	private List<UnitItem> unit;

	public String getEmail(){
		return email;
	}

	public String getStatus(){
		return status;
	}

	public String getProfilePicture(){
		return profilePicture;
	}

	public List<UnitItem> getUnit(){
		return unit;
	}
}

/*
 * Wraps one unit String, fixed at construction, with no accessors.
 */
package com.midanix.bandung.icm.model.dip.unreadhistory;

public class unit_param{

	private String unit;
	public unit_param(String unit) {
		this.unit = unit;
	}
}

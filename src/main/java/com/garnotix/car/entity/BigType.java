/*
 * Holds one big-type record (an int id plus image and name strings) through plain getters and
 * setters with no logic. Unset fields stay 0 or null.
 */
package com.garnotix.car.entity;

public class BigType {
	private int bigtype_id;
	private String bigtype_img;
	private String bigtype_name;
	public int getBigtype_id() {
		return bigtype_id;
	}
	public void setBigtype_id(int bigtype_id) {
		this.bigtype_id = bigtype_id;
	}
	public String getBigtype_img() {
		return bigtype_img;
	}
	public void setBigtype_img(String bigtype_img) {
		this.bigtype_img = bigtype_img;
	}
	public String getBigtype_name() {
		return bigtype_name;
	}
	public void setBigtype_name(String bigtype_name) {
		this.bigtype_name = bigtype_name;
	}

	
}

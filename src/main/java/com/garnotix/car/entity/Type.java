/*
 * A type option from getType, listed by OptionAdapter by type_name; type_id is sent to
 * getStyleType and type_count is kept as the server sends it.
 */
package com.garnotix.car.entity;

public class Type {
	private int type_id;
	private String type_name;
	private String type_img;
	private int type_count;

	public int getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public String getType_img() {
		return type_img;
	}

	public int getType_count() {
		return type_count;
	}
}

/*
 * A car colour from getColors: color_id is sent to addBrand, and color_code is parsed by
 * ColorAdapter.
 */
package com.garnotix.car.entity;

public class Color {
	private int color_id;
	private String color_name;
	private String color_code;

	public int getColor_id() {
		return color_id;
	}

	public String getColor_name() {
		return color_name;
	}

	public String getColor_code() {
		return color_code;
	}
}

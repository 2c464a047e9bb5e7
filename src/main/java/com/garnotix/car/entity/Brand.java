/*
 * A brand read by Gson from server JSON, matched by field name. It has only getters, so it doesn't
 * change after parsing. getUserBrands returns the same type for the user's cars, with car_id and
 * color_code filled.
 */
package com.garnotix.car.entity;

public class Brand {
	private int brand_id;
	private String brand_name;
	private String brand_img;
	private int car_id;
	private String color_code;

	public int getBrand_id() {
		return brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getBrand_img() {
		return brand_img;
	}

	public int getCar_id() {
		return car_id;
	}

	public String getColor_code() {
		return color_code;
	}
}

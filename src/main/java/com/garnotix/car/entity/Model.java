/*
 * One car model from getSubBrands; addBrand sends its model_id.
 */
package com.garnotix.car.entity;

public class Model {
	private int model_id;
	private String model_name;

	public int getModel_id() {
		return model_id;
	}

	public String getModel_name() {
		return model_name;
	}
}

/*
 * One header group from getBrands: its name and the brands listed under it, filled by Gson.
 */
package com.garnotix.car.entity;

import java.util.List;

public class BrandList {
	private String group_name;
	private List<Brand> brands;

	public String getGroup_name() {
		return group_name;
	}

	public List<Brand> getBrands() {
		return brands;
	}
}

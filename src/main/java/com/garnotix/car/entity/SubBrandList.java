/*
 * One header group from getSubBrands: its name and the models listed under it.
 */
package com.garnotix.car.entity;

import java.util.List;

public class SubBrandList {
	private String group_name;
	private List<Model> models;

	public String getGroup_name() {
		return group_name;
	}

	public List<Model> getModels() {
		return models;
	}
}

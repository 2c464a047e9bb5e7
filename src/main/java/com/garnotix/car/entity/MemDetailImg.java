/*
 * Holds one detail image address, read from JSON under detail_img.
 */
package com.garnotix.car.entity;

public class MemDetailImg {
	private String detail_img;

	public String getDetail_img() {
		return detail_img;
	}
}

/*
 * Holds one image address, read from JSON under img_src.
 */
package com.garnotix.car.entity;

public class Img {
	private String img_src;

	public String getImg_src() {
		return img_src;
	}
}

/*
 * A style option from getStyle, listed by OptionAdapter by style_name; style_id is sent to
 * getStyleType.
 */
package com.garnotix.car.entity;

public class Style {
	private int style_id;
	private String style_name;

	public int getStyle_id() {
		return style_id;
	}

	public String getStyle_name() {
		return style_name;
	}
}

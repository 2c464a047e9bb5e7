/*
 * Holds one carousel entry: id, image, title, url and two ints, carousel_type and
 * carousel_membrane. All are exposed through plain getters and setters with no checks or logic.
 * Unset ints read 0 and unset strings read null, so a freshly created object returns those
 * defaults until it is filled in.
 */
package com.garnotix.car.entity;

public class Carousel {
	private int carousel_id;
	private String carousel_img;
	private String carousel_title;
	private String carousel_url;
	private int carousel_type;
	private int carousel_membrane;
	
	
	public int getCarousel_membrane() {
		return carousel_membrane;
	}
	public void setCarousel_membrane(int carousel_membrane) {
		this.carousel_membrane = carousel_membrane;
	}
	public int getCarousel_type() {
		return carousel_type;
	}
	public void setCarousel_type(int carousel_type) {
		this.carousel_type = carousel_type;
	}
	public int getCarousel_id() {
		return carousel_id;
	}
	public void setCarousel_id(int carousel_id) {
		this.carousel_id = carousel_id;
	}
	public String getCarousel_img() {
		return carousel_img;
	}
	public void setCarousel_img(String carousel_img) {
		this.carousel_img = carousel_img;
	}
	public String getCarousel_title() {
		return carousel_title;
	}
	public void setCarousel_title(String carousel_title) {
		this.carousel_title = carousel_title;
	}
	public String getCarousel_url() {
		return carousel_url;
	}
	public void setCarousel_url(String carousel_url) {
		this.carousel_url = carousel_url;
	}
	
	
}

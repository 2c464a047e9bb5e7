/*
 * The account record behind AppContext.client. Gson fills it from login replies,
 * SharedPreferencesUtils stores it, and login and register build one from form fields. Unlike the
 * other entities it has setters, because screens change fields locally, such as the points balance
 * after an order, and then save the user again.
 */
package com.garnotix.car.entity;

public class User {
	/**
	 * While this user is AppContext.client, CarModel adds user_id to every request.
	 */
	private int user_id;
	private String user_name;
	private String user_nickname;
	private String user_phone;
	/**
	 * Read by login and register to send the typed password.
	 */
	private String user_password;
	/**
	 * Points balance; AddOrderActivity deducts 100 points per 1 元 and writes the new balance back
	 * here.
	 */
	private int user_integral;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_password() {
		return user_password;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public int getUser_integral() {
		return user_integral;
	}

	public void setUser_integral(int user_integral) {
		this.user_integral = user_integral;
	}
}

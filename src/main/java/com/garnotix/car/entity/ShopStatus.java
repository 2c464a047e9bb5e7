/*
 * Entries arrive as a list from getShopStatus for one shop, year and month. Gson fills them, and
 * the app only reads them.
 */
package com.garnotix.car.entity;

/**
 * One day of a shop's calendar: date as yyyy-MM-dd, am/pm true when that half-day slot is full.
 */
public class ShopStatus {
	private String date;
	private boolean am;
	private boolean pm;

	public String getDate() {
		return date;
	}

	public boolean isAm() {
		return am;
	}

	public boolean isPm() {
		return pm;
	}
}

/*
 * A service shop parsed by Gson from getShopList under these JSON keys. It has only getters, so
 * its values stay as received. shop_name and shop_address hold text for display.
 */
package com.garnotix.car.entity;

public class Shop {
	private int shop_id;
	private String shop_name;
	private String shop_img;
	private String shop_address;
	private String shop_during;
	private String shop_deal;

	public int getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_img() {
		return shop_img;
	}

	public String getShop_address() {
		return shop_address;
	}

	public String getShop_during() {
		return shop_during;
	}

	public String getShop_deal() {
		return shop_deal;
	}
}

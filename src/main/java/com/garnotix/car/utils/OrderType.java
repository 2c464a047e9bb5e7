/*
 * Maps each order list filter to a fixed integer code that callers read through getCode.
 */
package com.garnotix.car.utils;

/**
 * Order list filters; the code is what the server reads (-1 all, else the order status: 0 unpaid,
 * 1 in progress, 2 done).
 */
public enum OrderType {
	ALL(-1), NOPAY(0), DOING(1), DOEN(2);

	private final int code;

	OrderType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

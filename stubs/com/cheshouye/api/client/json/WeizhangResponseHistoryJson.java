/*
 * Replacement for the cheshouye violation-query SDK (com.cheshouye.api.client; not served, its
 * server not reachable), written from the weizhang screens' calls. Its provinces, cities, input
 * rules and violation records come from data.json beside WeizhangClient.
 */
package com.cheshouye.api.client.json;

public class WeizhangResponseHistoryJson {
	private String occur_date;
	private String occur_area;
	private String info;
	private int money;
	private int fen;

	public String getOccur_date() {
		return occur_date;
	}

	public String getOccur_area() {
		return occur_area;
	}

	public String getInfo() {
		return info;
	}

	public int getMoney() {
		return money;
	}

	public int getFen() {
		return fen;
	}
}

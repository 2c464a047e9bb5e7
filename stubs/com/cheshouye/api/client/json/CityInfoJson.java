/*
 * Replacement for the cheshouye violation-query SDK (com.cheshouye.api.client; not served, its
 * server not reachable), written from the weizhang screens' calls. Its provinces, cities, input
 * rules and violation records come from data.json beside WeizhangClient.
 */
package com.cheshouye.api.client.json;

public class CityInfoJson {
	private int city_id;
	private String city_name;
	private InputConfigJson config;

	public int getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public InputConfigJson getConfig() {
		return config;
	}
}

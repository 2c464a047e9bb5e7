/*
 * Replacement for the cheshouye violation-query SDK (com.cheshouye.api.client; not served, its
 * server not reachable), written from the weizhang screens' calls. Its provinces, cities, input
 * rules and violation records come from data.json beside WeizhangClient.
 */
package com.cheshouye.api.client.json;

import java.util.List;

public class ProvinceInfoJson {
	private String province_name;
	private String province_short_name;
	private List<CityInfoJson> citys;

	public String getProvince_name() {
		return province_name;
	}

	public String getProvince_short_name() {
		return province_short_name;
	}

	public List<CityInfoJson> getCitys() {
		return citys;
	}
}

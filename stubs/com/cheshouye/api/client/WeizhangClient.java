/*
 * Replacement for the cheshouye violation-query SDK (com.cheshouye.api.client; not served, its
 * server not reachable), written from the weizhang screens' calls. Its provinces, cities, input
 * rules and violation records come from data.json beside WeizhangClient.
 */
package com.cheshouye.api.client;

import com.cheshouye.api.client.json.CarInfo;
import com.cheshouye.api.client.json.CityInfoJson;
import com.cheshouye.api.client.json.InputConfigJson;
import com.cheshouye.api.client.json.ProvinceInfoJson;
import com.cheshouye.api.client.json.WeizhangResponseHistoryJson;
import com.cheshouye.api.client.json.WeizhangResponseJson;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WeizhangClient {
	private static Data data;

	private static class Record extends WeizhangResponseHistoryJson {
		String chepai_no;
		int city_id;
	}

	private static class Data {
		List<ProvinceInfoJson> provinces;
		List<Record> records;
	}

	private static synchronized Data data() {
		if (data == null) {
			try {
				InputStreamReader reader = new InputStreamReader(
						WeizhangClient.class.getResourceAsStream("data.json"), "UTF-8");
				data = new Gson().fromJson(reader, Data.class);
				reader.close();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return data;
	}

	public static List<ProvinceInfoJson> getAllProvince() {
		return data().provinces;
	}

	public static CityInfoJson getCity(int cityId) {
		for (ProvinceInfoJson province : data().provinces)
			for (CityInfoJson city : province.getCitys())
				if (city.getCity_id() == cityId)
					return city;
		return null;
	}

	public static InputConfigJson getInputConfig(int cityId) {
		CityInfoJson city = getCity(cityId);
		return city == null ? null : city.getConfig();
	}

	/** Violations of the plate in the city. */
	public static WeizhangResponseJson getWeizhangInfo(CarInfo car) {
		List<WeizhangResponseHistoryJson> found = new ArrayList<WeizhangResponseHistoryJson>();
		// Only the plate and the city are matched. The chassis and engine numbers, which a real
		// query sends on, are not checked.
		for (Record record : data().records)
			if (record.chepai_no.equals(car.getChepai_no()) && record.city_id == car.getCity_id())
				found.add(record);
		return new WeizhangResponseJson(found);
	}
}

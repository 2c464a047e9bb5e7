/*
 * Replacement for the cheshouye violation-query SDK (com.cheshouye.api.client; not served, its
 * server not reachable), written from the weizhang screens' calls. Its provinces, cities, input
 * rules and violation records come from data.json beside WeizhangClient.
 */
package com.cheshouye.api.client.json;

import java.util.List;

public class WeizhangResponseJson {
	private final List<WeizhangResponseHistoryJson> historys;

	public WeizhangResponseJson(List<WeizhangResponseHistoryJson> historys) {
		this.historys = historys;
	}

	public List<WeizhangResponseHistoryJson> getHistorys() {
		return historys;
	}
}

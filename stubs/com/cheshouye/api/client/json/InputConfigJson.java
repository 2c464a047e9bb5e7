/*
 * Replacement for the cheshouye violation-query SDK (com.cheshouye.api.client; not served, its
 * server not reachable), written from the weizhang screens' calls. Its provinces, cities, input
 * rules and violation records come from data.json beside WeizhangClient.
 */
package com.cheshouye.api.client.json;

/** Per field: 0 not asked, -1 the whole number, N the last N characters. */
public class InputConfigJson {
	private int classno;
	private int engineno;
	private int registno;

	public int getClassno() {
		return classno;
	}

	public int getEngineno() {
		return engineno;
	}

	public int getRegistno() {
		return registno;
	}
}

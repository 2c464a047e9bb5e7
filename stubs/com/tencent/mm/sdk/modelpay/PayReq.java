/*
 * Stand-in for the WeChat pay SDK (a payment provider, not rebuilt): sendReq hands nothing to any
 * provider and answers unpaid (errCode -2, cancelled).
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String prepayId;
	public String extData;
}

/*
 * Stand-in for the WeChat pay SDK (a payment provider, not rebuilt): sendReq hands nothing to any
 * provider and answers unpaid (errCode -2, cancelled) unless a test has called IWXAPI.setPaid(true),
 * which makes it answer 0 (paid).
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String prepayId;
	public String extData;
}

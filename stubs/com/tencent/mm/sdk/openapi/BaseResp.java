/*
 * Stand-in for the WeChat pay SDK (a payment provider, not rebuilt): sendReq hands nothing to any
 * provider and answers unpaid (errCode -2, cancelled).
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public final int errCode;

	public BaseResp(int errCode) {
		this.errCode = errCode;
	}
}

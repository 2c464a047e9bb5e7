/*
 * Stand-in for the WeChat pay SDK (a payment provider, not rebuilt): sendReq hands nothing to any
 * provider and answers unpaid (errCode -2, cancelled) unless a test has called IWXAPI.setPaid(true),
 * which makes it answer 0 (paid).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {
	private static boolean paid;

	public static void setPaid(boolean paid) {
		IWXAPI.paid = paid;
	}

	public boolean sendReq(PayReq req, IWXAPIEventHandler handler) {
		handler.onResp(new BaseResp(paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL));
		return true;
	}
}

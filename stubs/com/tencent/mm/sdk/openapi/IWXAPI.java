/*
 * Stand-in for the WeChat pay SDK (a payment provider, not rebuilt): sendReq hands nothing to any
 * provider and answers unpaid (errCode -2, cancelled).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {
	public boolean sendReq(PayReq req, IWXAPIEventHandler handler) {
		// Answers at once, while the real SDK answers later and asynchronously.
		handler.onResp(new BaseResp(BaseResp.ErrCode.ERR_USER_CANCEL));
		return true;
	}
}

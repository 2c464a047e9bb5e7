/*
 * Stand-in for the Alipay SDK's PayTask (a payment provider, not rebuilt): pay() hands nothing to
 * any provider and answers unpaid (resultStatus 6001, cancelled) unless a test has called
 * setPaid(true), which makes it answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}

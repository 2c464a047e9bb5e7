/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt), written from
 * MembraneDetailActivity's calls. See UMSocialService for what the share panel does.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void showCompressToast(boolean show) {
	}

	public void setToCircle(boolean toCircle) {
	}

	/**
	 * Registers nothing, unlike Umeng's, which adds WeChat.
	 */
	public void addToSocialSDK() {
	}
}

/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt), written from
 * MembraneDetailActivity's calls. openShare shows a panel of the two WeChat targets
 * (Moments, friends); a tapped platform reports 40000 (failure) to the listener, or 200
 * when a test has called setShareStatus(200). No share leaves the device.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	private static int shareStatus = 40000;

	public static void setShareStatus(int status) {
		shareStatus = status;
	}

	public SocializeConfig getConfig() {
		return new SocializeConfig();
	}

	/**
	 * The content is dropped in this stub, unlike the Umeng SDK, which keeps it as what openShare
	 * sends.
	 */
	public void setShareMedia(UMediaObject media) {
	}

	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		final SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN };
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(new String[] { "微信朋友圈", "微信好友" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onStart();
						listener.onComplete(platforms[which], shareStatus, new SocializeEntity());
					}
				}).show();
	}
}

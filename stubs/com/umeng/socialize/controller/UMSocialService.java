/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt), written from
 * MembraneDetailActivity's calls. openShare shows a panel of the platforms the caller added
 * (WeChat friends, Moments); a tapped platform reports 40000 (failure) to the listener, or 200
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

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private static int shareStatus = 40000;
	private final SocializeConfig config = new SocializeConfig();
	private final List<UMediaObject> shareMedia = new ArrayList<UMediaObject>();

	public static void setShareStatus(int status) {
		shareStatus = status;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia.add(media);
	}

	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(config.platforms);
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = platforms.get(i) == SHARE_MEDIA.WEIXIN_CIRCLE ? "微信朋友圈" : "微信好友";
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onStart();
						listener.onComplete(platforms.get(which), shareStatus, new SocializeEntity());
					}
				}).show();
	}
}

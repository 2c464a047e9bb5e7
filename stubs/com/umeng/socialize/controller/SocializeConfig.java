/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt), written from
 * MembraneDetailActivity's calls. See UMSocialService for what the share panel does.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeConfig {
	/**
	 * Removes nothing; the SDK's config drops these platforms.
	 */
	public void removePlatform(SHARE_MEDIA... medias) {
	}
}

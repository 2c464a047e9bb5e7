/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt), written from
 * MembraneDetailActivity's calls. See UMSocialService for what the share panel does.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class SocializeConfig {
	final Set<SHARE_MEDIA> platforms = new LinkedHashSet<SHARE_MEDIA>();

	public void removePlatform(SHARE_MEDIA... medias) {
		platforms.removeAll(Arrays.asList(medias));
	}

	public void addPlatform(SHARE_MEDIA media) {
		platforms.add(media);
	}

	public static SocializeConfig getSocializeConfig() {
		return UMServiceFactory.getUMSocialService("com.umeng.share").getConfig();
	}
}

/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt), written from
 * MembraneDetailActivity's calls. See UMSocialService for what the share panel does.
 */
package com.umeng.socialize.media;

public class UMediaObject {
	/**
	 * Setters here store nothing, unlike Umeng's.
	 */
	public void setTargetUrl(String targetUrl) {
	}

	public void setTitle(String title) {
	}

	public void setShareContent(String shareContent) {
	}

	public void setShareImage(UMImage shareImage) {
	}
}

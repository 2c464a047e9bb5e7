/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt), written from
 * MembraneDetailActivity's calls. See UMSocialService for what the share panel does.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE
}

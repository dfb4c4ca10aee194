// Stand-in for Umeng share's SHARE_MEDIA (an outside service): the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SMS, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}

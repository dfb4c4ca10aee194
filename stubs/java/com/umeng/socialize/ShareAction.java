// Stand-in for Umeng share's ShareAction (an outside service): hands the text and link to Android's SMS or share intent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA platform;
	private String text;
	private UMWeb web;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/** SMS opens the SMS app with the text; other platforms send it to their app, or report onError when it is missing. */
	public void share() {
		String pkg = UMShareAPI.packageName(platform);
		if (!UMShareAPI.installed(activity, platform)) {
			if (callback != null) {
				callback.onError(platform, new Throwable(pkg + " is not installed"));
			}
			return;
		}
		StringBuilder content = new StringBuilder();
		// Umeng sends the link as a card, but here the text, title, description and link go as
		// lines of one text.
		for (String part : new String[] { text, web == null ? null : web.getTitle(), web == null ? null : web.getDescription(),
				web == null ? null : web.toUrl() }) {
			if (part != null) {
				content.append(content.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent intent = pkg == null ? new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", content.toString())
				: new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg).putExtra(Intent.EXTRA_TEXT, content.toString());
		if (callback != null) {
			callback.onStart(platform);
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (callback != null) {
				callback.onError(platform, e);
			}
			return;
		}
		// Success is reported as soon as the intent starts, not when the share finishes as in
		// Umeng, and onCancel is never called.
		if (callback != null) {
			callback.onResult(platform);
		}
	}
}

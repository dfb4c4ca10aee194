// Stand-in for Umeng share's UMImage (an outside service): a thumbnail; Android's text share intent carries none.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}

// Stand-in for Tencent Bugly (an outside crash-report service): nothing is reported, so the user id is not kept.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

	public static void setUserId(Context context, String userId) {
	}
}

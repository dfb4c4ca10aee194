// Stand-in for xUtils 2's BitmapLoadFrom (no registry serves xUtils): the stand-in keeps no cache, so every image comes from its URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}

// Stand-in for xUtils 2's BitmapDisplayConfig (no registry serves xUtils): passed to onLoadCompleted; holds no settings here.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}

/*
 * Writes one Signature into the package info Robolectric keeps for this package, before
 * MApplication.onCreate reads it. Robolectric uses this class in place of MApplication.
 */
package com.selrenix.shop.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The host's part that Robolectric leaves out: an installed app has a signing certificate, which
 * MApplication reads at start. Robolectric picks this class up by its name.
 */
public class TestMApplication extends MApplication {

	@Override
	public void onCreate() {
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
				new Signature[]{new Signature("3082010a0282010100c0ffee")};
		super.onCreate();
	}
}

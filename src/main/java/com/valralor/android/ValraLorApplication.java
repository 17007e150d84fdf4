package com.valralor.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.valralor.android.preferences.PrefsHelper;
import com.kxmanager.calc.R;

/**
 * Common functionality for ValraLor Android applications.
 *
 */
public class ValraLorApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static Context instance = null;

	/**
	 * Convenience method for obtaining a context from an arbitrary class.
	 *
	 * @return Context instance
	 */
	public static Context getInstance() {
		return instance;
	}

	/**
	 * Return version code (retrieved from build).
	 *
	 * @return version code
	 */
	public int getVersionCode() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			return info.versionCode;
		} catch (NameNotFoundException e) {
		}

		// Reached only when the package lookup fails; the checked exception becomes unchecked.
		throw new RuntimeException("Package not found: " + getPackageName());
	}

	/**
	 * Return version name (retrieved from build).
	 *
	 * @return version name
	 */
	public String getVersionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			return info.versionName;
		} catch (NameNotFoundException e) {
		}

		throw new RuntimeException("Package not found: " + getPackageName());
	}

	/**
	 * Retrieve the version code saved in the preferences during the last
	 * save.
	 *
	 * @return version code
	 */
	public int getStoredVersion() {
		// Defaults to 0 when nothing is stored, so any non-zero version code then counts as
		// changed.
		return PrefsHelper.getIntResource(R.string.RESTORE_LAST_VERSION, 0);
	}

	/**
	 * Indicates whether the application version has changed by comparing this
	 * value with the <code>RESTORE_LAST_VERSION</code> value.
	 *
	 * @return <code>true</code> if the version has changed
	 */
	public boolean isVersionChanged() {
		return getVersionCode() != getStoredVersion();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate so getInstance returns this context from then on.
		ValraLorApplication.instance = this;
	}

}

/*
 * Intent extra keys for a measured photo's age, picture path and capture time.
 */
package com.hzy.android.app;

public final class AppConstants {
	public static final String ageKey = "age";
	public static final String picPathKey = "picPath";
	public static final String tackTimeKey = "tackTime";
}

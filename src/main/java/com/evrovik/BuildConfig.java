package com.evrovik;

public final class BuildConfig {
	public static final String APPLICATION_ID = "com.evrovik";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "storeStable";
	public static final String FLAVOR_stage = "stable";
	public static final String FLAVOR_channel = "store";
	public static final int VERSION_CODE = 43;
	public static final String VERSION_NAME = "3.9.3";
	public static final Boolean ASSEMBLED = false;
	public static final boolean DEBUG = false;
}

package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the outside crash reporter that DatabaseInitializer and the web service classes
 * report errors to. It writes what it is given to Android's log.
 */
public final class Crashlytics
{
	private static final String TAG = "Crashlytics";

	public static void log(final String message)
	{
		Log.e(TAG, message);
	}

	public static void logException(final Throwable throwable)
	{
		Log.e(TAG, "exception", throwable);
	}
}

package com.errorreporting.client;

import android.util.Log;

/**
 * Stand-in for the outside error reporting client that the web service classes report to. It
 * writes what it is given to Android's log.
 */
public final class Logger
{
	private static final String TAG = "Logger";

	public static void log(final String message)
	{
		Log.e(TAG, message);
	}

	public static void logException(final Throwable throwable)
	{
		Log.e(TAG, "exception", throwable);
	}
}

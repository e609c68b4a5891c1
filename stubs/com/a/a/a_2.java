package com.a.a;

import android.util.Log;

/**
 * Stand-in for the outside error reporter that DatabaseInitializer reports copy errors to. It
 * writes what it is given to Android's log.
 */
public final class a_2
{
	private static final String TAG = "a_2";

	public static void a(final String message)
	{
		Log.e(TAG, message);
	}

	public static void a(final Throwable throwable)
	{
		Log.e(TAG, "exception", throwable);
	}
}

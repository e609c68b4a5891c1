package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the outside analytics service: a custom event is written to Android's log with its
 * name and attributes.
 */
public final class Answers
{
	private static final Answers INSTANCE = new Answers();

	public static Answers getInstance()
	{
		return INSTANCE;
	}

	public void logCustom(final CustomEvent event)
	{
		Log.i("Answers", event.toString());
	}
}

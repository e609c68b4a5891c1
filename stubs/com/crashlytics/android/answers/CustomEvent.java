package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside analytics service's event: a name and its attributes.
 */
public final class CustomEvent
{
	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public CustomEvent(final String name)
	{
		this.name = name;
	}

	public CustomEvent putCustomAttribute(final String key, final String value)
	{
		attributes.put(key, value);
		return this;
	}

	@Override
	public String toString()
	{
		return name + " " + attributes;
	}
}

package eu.belnelia.library.helper;

import android.content.Context;

import eu.belnelia.library.R;

/** Links in den App-Store */
public final class MarketLinks
{
	private Context context;

	public MarketLinks(Context context)
	{
		this.context = context;
	}

	/** Store-Seite eines Pakets */
	public final String marketUrlFor(String packageName)
	{
		return "market://details?id=" + packageName;
	}

	/** Suche im Store nach allen Apps des Herstellers */
	public final String searchUrl()
	{
		return "market://search?q=pub:" + context.getString(R.string.publisher);
	}

	/** Name des Stores, der in Texten für '#' eingesetzt wird */
	public final String storeName()
	{
		return context.getString(R.string.storename);
	}
}

/*
 * Counts calls to promptIfDue in the apprater preferences and, once the count reaches a number
 * read from the resources, shows a rating dialog. Rating opens the app's own store page and, like
 * refusing, sets nichtmehrfragen so later calls return at once. Choosing later resets the count,
 * so the wait starts over.
 */
package eu.belnelia.library.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/** Bittet nach einer Anzahl von Starts um eine Bewertung der App */
public final class AppRater
{
	private Context context;
	private SharedPreferences prefs;
	private ResourceHelper resources;
	private MessageDialog dialog;

	public AppRater(Context context)
	{
		this.context = context;
		prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		resources = new ResourceHelper(context);
	}

	/** Zählt den Start und fragt, sobald die in den Ressourcen gesetzte Zahl Starts erreicht ist */
	public final void promptIfDue()
	{
		if (prefs.getBoolean("nichtmehrfragen", false))
		{
			return;
		}
		// The count is stored before the check, so calls that return early still add up; with a
		// limit of 5, the fifth call is the first to prompt.
		long launches = prefs.getLong("starts", 0) + 1;
		prefs.edit().putLong("starts", launches).commit();
		if (launches < Integer.valueOf(resources.getRawString("APPRATER_LAUNCHES_UNTIL_PROMPT")))
		{
			return;
		}

		// Kept in a field so the button listeners can dismiss it.
		dialog = new MessageDialog(context, resources.getLocalizedString("AR_titel"), resources.getLocalizedString("AR_text"));
		dialog.addButton(resources.getLocalizedString("AR_bewerten"), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(new MarketLinks(context).marketUrlFor(context.getPackageName()))));
				prefs.edit().putBoolean("nichtmehrfragen", true).commit();
				dialog.dismiss();
			}
		});
		dialog.addButton(resources.getLocalizedString("AR_spaeter"), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Nach ebenso vielen Starts erneut fragen
				prefs.edit().putLong("starts", 0).commit();
				dialog.dismiss();
			}
		});
		dialog.addButton(resources.getLocalizedString("AR_nein"), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				prefs.edit().putBoolean("nichtmehrfragen", true).commit();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}

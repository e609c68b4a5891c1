/*
 * Handles the visit button. It opens the store search page when the server set showall to Y, and
 * otherwise the page of the target package. It then stores the splash id as the last one, sets
 * loading so the next start fetches again, records today as the last display date and closes the
 * dialog.
 */
package eu.belnelia.library.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/** Eigene View.OnClickListener für "Zustimmung" */
final class VisitClickListener implements View.OnClickListener
{
	final SplashDialog owner;

	VisitClickListener(SplashDialog splashDialog)
	{
		this.owner = splashDialog;
	}

	@Override
	public final void onClick(View v)
	{
		Uri marketUri;
		Intent marketIntent;

		// matches compares the whole string, so only exactly Y selects the search page.
		if (owner.showAll.matches("Y"))
		{
			marketUri = Uri.parse(new MarketLinks(SplashDialog.context).searchUrl());
			marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		}
		else
		{
			marketUri = Uri.parse(new MarketLinks(SplashDialog.context).marketUrlFor(owner.targetPackage));
			marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		}

		SplashDialog.context.startActivity(marketIntent);

		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		prefs = SplashDialog.context.getSharedPreferences("splashdialog",
			Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.putInt("lastid", Integer.valueOf(owner.splashId)).commit();
		editor.putBoolean("loading", true).commit();
		
		owner.prefs.edit().putString("letzteAnzeige", SplashDialog.today()).commit();

		owner.dialog.cancel();
	}
}

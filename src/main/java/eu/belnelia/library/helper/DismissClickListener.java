/*
 * Handles the dismiss button of the splash dialog. It closes the dialog and stores the shown
 * splash id as the last one. It sets loading so the next start asks the server again, and it
 * records today as the last display date.
 */
package eu.belnelia.library.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/** Eigene View.OnClickListener für "Ablehnung" */
final class DismissClickListener implements View.OnClickListener
{
	final SplashDialog owner;

	DismissClickListener(SplashDialog splashDialog)
	{
		this.owner = splashDialog;
	}

	@Override
	public final void onClick(View v)
	{
		owner.dialog.cancel();

		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		prefs = SplashDialog.context.getSharedPreferences("splashdialog",
			Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.putInt("lastid", Integer.valueOf(owner.splashId)).commit();
		editor.putBoolean("loading", true).commit();
		
		owner.prefs.edit().putString("letzteAnzeige", SplashDialog.today()).commit();
		
	}
}

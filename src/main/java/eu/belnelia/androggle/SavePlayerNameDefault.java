/*
 * Click listener that makes sure the player name preference is not empty, sets the name-update
 * flag and closes the dialog. An empty or absent name is replaced by the localized default name.
 */
package eu.belnelia.androggle;

import android.content.SharedPreferences;
import android.view.View;

import eu.belnelia.library.helper.MessageDialog;

final class SavePlayerNameDefault implements View.OnClickListener
{
	final Main activity;
	final SharedPreferences preferences;
	final MessageDialog callback;
	
	SavePlayerNameDefault(final Main main, final SharedPreferences prefs, final MessageDialog dialog)
	{
		this.activity = main;
		this.preferences = prefs;
		this.callback = dialog;
	}
	
	@Override
	public final void onClick(final View v)
	{
		// A missing key and an empty string both read as "" here, so both get the default name.
		if (this.preferences.getString("spielername", "").length() == 0)
		{
			this.preferences.edit().putString("spielername", this.activity.helper.getLocalizedString("einstellungen_spielername_default")).commit();
		}
		else
		{
			// A name that is already set is written back unchanged.
			this.preferences.edit().putString("spielername", this.preferences.getString("spielername", "")).commit();
		}
		// The update flag is set in both branches; each commit writes synchronously.
		this.preferences.edit().putBoolean("spielernameUpdate", true).commit();
		this.callback.dismiss();
	}
}

/*
 * Click listener for a name dialog: it checks the typed text with helper.isValid and, if it
 * passes, stores it as the player name, sets the update flag and dismisses the dialog.
 */
package eu.belnelia.androggle;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import eu.belnelia.library.helper.MessageDialog;

final class SavePlayerNameListener implements View.OnClickListener
{
	final Main activity;
	final EditText nameField;
	final SharedPreferences preferences;
	final MessageDialog callback;
	
	SavePlayerNameListener(final Main main, final EditText field, final SharedPreferences prefs, final MessageDialog dialog)
	{
		this.activity = main;
		this.nameField = field;
		this.preferences = prefs;
		this.callback = dialog;
	}
	
	@Override
	public final void onClick(final View v)
	{
		// A one-element array holding the default-name string key is passed to isValid along with
		// the text.
		final String[] reject = {"einstellungen_spielername_default"};
		if (this.activity.helper.isValid(this.nameField.getText().toString(), reject))
		{
			this.preferences.edit().putString("spielername", this.nameField.getText().toString()).commit();
			this.preferences.edit().putBoolean("spielernameUpdate", true).commit();
			this.callback.dismiss();
		}
		else
		{
			// On failure the dialog stays open and the error is shown on the field, so the user
			// can correct the name and tap again.
			this.nameField.setError(this.activity.helper.getLocalizedString("einstellungen_spielername_anforderungen"));
		}
	}
}

/*
 * Closes the splash dialog and leaves every stored splash setting as it is.
 */
package eu.belnelia.library.helper;

import android.view.View;

/** Eigene View.OnClickListener für "Erinnern" */
final class RemindLaterClickListener implements View.OnClickListener
{
	final SplashDialog owner;

	RemindLaterClickListener(SplashDialog splashDialog)
	{
		this.owner = splashDialog;
	}

	@Override
	public final void onClick(View v)
	{
		owner.dialog.cancel();
	}
}

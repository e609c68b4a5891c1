/*
 * Click listener that only dismisses the MessageDialog it was given and leaves the Main activity
 * running.
 */
package eu.belnelia.androggle;

import android.view.View;

import eu.belnelia.library.helper.MessageDialog;

final class DismissOnClick implements View.OnClickListener
{
	final Main activity;
	final MessageDialog callback;
	
	DismissOnClick(final Main main, final MessageDialog dialog)
	{
		this.activity = main;
		this.callback = dialog;
	}
	
	@Override
	public final void onClick(final View v)
	{
		this.callback.dismiss();
	}
}

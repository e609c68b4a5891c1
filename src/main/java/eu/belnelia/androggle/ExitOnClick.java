/*
 * Click listener that finishes the Main activity and then dismisses the MessageDialog it was
 * given, closing both with one tap.
 */
package eu.belnelia.androggle;

import android.view.View;

import eu.belnelia.library.helper.MessageDialog;

final class ExitOnClick implements View.OnClickListener
{
	final Main activity;
	final MessageDialog callback;
	
	ExitOnClick(final Main main, final MessageDialog dialog)
	{
		this.activity = main;
		this.callback = dialog;
	}
	
	@Override
	public final void onClick(final View v)
	{
		this.activity.finish();
		this.callback.dismiss();
	}
}

/*
 * Click listener that starts ProVersionActivity from the Main activity and then dismisses the
 * MessageDialog it was given; Main itself is not finished.
 */
package eu.belnelia.androggle;

import android.content.Intent;
import android.view.View;

import eu.belnelia.androggle.activities.ProVersionActivity;
import eu.belnelia.library.helper.MessageDialog;

final class ProVersionOnClick implements View.OnClickListener
{
	final Main activity;
	final MessageDialog callback;
	
	ProVersionOnClick(final Main main, final MessageDialog dialog)
	{
		this.activity = main;
		this.callback = dialog;
	}
	
	@Override
	public final void onClick(final View view)
	{
		this.activity.startActivity(new Intent(this.activity, ProVersionActivity.class));
		this.callback.dismiss();
	}
}

/*
 * On click, dismisses the dialog first, then runs the activity's exit handler, and then triggers
 * its back navigation.
 */
package eu.belnelia.androggle.activities;

import android.view.View;

import eu.belnelia.library.helper.MessageDialog;

final class DialogExitListener
implements View.OnClickListener
{
	final SpielflaecheActivity activity;
	final MessageDialog dialog;
	DialogExitListener( SpielflaecheActivity activity, MessageDialog dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public final void onClick ( final View v )
	{
		dialog.dismiss();	
		activity.onDialogExit();
		activity.onBackPressed();
	}
}

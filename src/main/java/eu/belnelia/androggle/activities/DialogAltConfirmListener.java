/*
 * On click, runs the activity's confirm handler and then dismisses the MessageDialog it was built
 * with. The handler runs before the dismiss.
 */
package eu.belnelia.androggle.activities;

import android.view.View;

import eu.belnelia.library.helper.MessageDialog;

final class DialogAltConfirmListener 
implements View.OnClickListener
{
	final SpielflaecheActivity activity;
	final MessageDialog dialog;
	DialogAltConfirmListener( SpielflaecheActivity activity, MessageDialog dialog )
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public final void onClick( final View v )
	{
		activity.onDialogConfirm();
		dialog.dismiss();
	}
}

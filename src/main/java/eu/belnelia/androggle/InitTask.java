/*
 * Prepares the word database in the background during startup while a blocking progress dialog is
 * shown. AsyncTask runs onPreExecute on the UI thread, then doInBackground on a worker thread,
 * then onPostExecute on the UI thread. State is shared through fields of Main: the dictionary, the
 * progress dialog and the helper.
 */
package eu.belnelia.androggle;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import eu.belnelia.library.helper.AppRater;
import eu.belnelia.library.helper.SplashDialog;

final class InitTask extends AsyncTask
{
	final Main activity;

	@Override
	protected final Object doInBackground(final Object[] params)
	{
		// checkDatabase sets the flags that initDatabase reads, so it must run first; a copy
		// happens only when no usable database was found.
		if (!this.activity.dictionary.checkDatabase())
		{
			this.activity.dictionary.initDatabase();
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(final Object result)
	{
		// Any exception from dismissing the dialog is swallowed so that the rating prompt and
		// splash dialog still run.
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
		{
			try
			{
				this.activity.progressDialog.dismiss();
			}
			catch (Exception e)
			{
			}
		}
		
		new AppRater(this.activity).promptIfDue();
		
		new SplashDialog(this.activity, Main.WEB_USER, Main.WEB_PASSWORD);
		
		super.onPostExecute(result);
	}

	public InitTask(final Main main)
	{
		super();
		this.activity = main;
	}

	@Override
	protected final void onPreExecute()
	{
		// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
		this.activity.progressDialog = new ProgressDialog(this.activity);
		this.activity.progressDialog.setTitle(this.activity.helper.getLocalizedString("MA_init_titel"));
		this.activity.progressDialog.setMessage(this.activity.helper.getLocalizedString("MA_init_text"));
		this.activity.progressDialog.setIndeterminate(true);
		this.activity.progressDialog.setCancelable(false);
		this.activity.progressDialog.show();
		super.onPreExecute();
	}
}

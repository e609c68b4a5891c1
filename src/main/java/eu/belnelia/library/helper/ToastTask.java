/*
 * Shows a toast with the first string passed to execute. doInBackground only hands that string
 * through, and onPostExecute, which runs on the UI thread, builds a short or long toast with the
 * stored context.
 */
package eu.belnelia.library.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/** Zum Toasten im Hintergrund */
public final class ToastTask extends AsyncTask<String, Void, String>
{
	String text;
	boolean longDuration = false;
	Context context;

	@Override
	protected final String doInBackground(String... params)
	{
		// execute needs at least one string, and only the first one is shown.
		text = params[0];

		return text;
	}

	@Override
	protected final void onPostExecute(String text)
	{
		Toast toast;
		
		if (longDuration)
		{
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		}
		else
		{
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	
	/**
	 * Nutzt den übergebenen Context für den Toast
	 * 
	 * @param context
	 *            Context
	 */
	public ToastTask(Context context)
	{
		this.context = context;
		this.longDuration = false;
	}
}

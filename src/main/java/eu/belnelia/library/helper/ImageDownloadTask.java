/*
 * Downloads the splash image off the UI thread from the static URL that onSplashData sets. Back on
 * the UI thread it stores the image and the pending splash JSON in preferences, and saveSplashData
 * also sets loading to false.
 */
package eu.belnelia.library.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Zum Laden des Bildes im Hintergrund */
final class ImageDownloadTask extends AsyncTask<Void, Void, Void>
{
	private Bitmap downloadBitmap;

	@Override
	protected final Void doInBackground(Void... arg0)
	{
		// With no URL set, the bitmap stays null and onPostExecute only logs the failure.
		if (SplashDialog.imageUrl != null
			&& SplashDialog.imageUrl.length() != 0)
		{
			downloadBitmap = SplashDialog.downloadBitmap(SplashDialog.imageUrl);
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Void result)
	{
		if (downloadBitmap != null)
		{
			if (SplashDialog.debugMode)
			{
				SplashDialog.log("Download abgeschlossen, Größe: " + downloadBitmap.getHeight() + " x " + downloadBitmap.getWidth());
			}
			
			SplashDialog.saveSplashImage(downloadBitmap);
			SplashDialog.saveSplashData();
		}
		else
		{
			if (SplashDialog.debugMode)
			{
				SplashDialog.log("Bilddownload fehlgeschlagen");
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}

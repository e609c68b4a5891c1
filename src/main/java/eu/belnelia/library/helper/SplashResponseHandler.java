/*
 * Receives the server's answer to the splash request sent from SplashDialog's constructor. When
 * the answer has splash id -1 and no instant splash, markSplashShown only resets the display date
 * and the interval. Any other answer goes to onSplashData, which starts the image download. A null
 * result is only logged in debug mode.
 */
package eu.belnelia.library.helper;

import android.util.Log;

import org.json.JSONObject;

import eu.belnelia.library.helper.webservice.WebServiceRequest;

/** ResponseHandler für erfolgreichen Splash-ID Abruf */
final class SplashResponseHandler extends WebServiceRequest
{
	final SplashDialog owner;
	
	SplashResponseHandler(SplashDialog splashDialog)
	{
		this.owner = splashDialog;
	}

	@Override
	public final void onResult(JSONObject jsonObject)
	{
		if (jsonObject != null)
		{
			if (jsonObject.optString("splashid").matches("-1")
					&& !jsonObject.optString("instantsplash", "N").matches("Y"))
			{
				SplashDialog.markSplashShown();
			}
			else
			{
				// Sonst Daten an den Dialog übergeben und nächsten Schritt starten
				SplashDialog.onSplashData(jsonObject);
			}
		}
		else
		{
			if (SplashDialog.debugMode)
			{
				Log.i(SplashDialog.context.getPackageName(), "JSON = Null");
			}
		}
	}
}

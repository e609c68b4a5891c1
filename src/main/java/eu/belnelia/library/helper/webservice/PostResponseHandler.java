/*
 * Reads the body of the HTTP reply to a sender's POST and stores it, parsed as JSON, in that
 * sender's response field, which sendRequest then returns. Read and parse errors are only logged.
 * A reply with no body becomes an IOException that carries the status line.
 */
package eu.belnelia.library.helper.webservice;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.crashlytics.android.Crashlytics;

final class PostResponseHandler implements ResponseHandler<Void> {

	final WebServiceSender sender;

	PostResponseHandler(WebServiceSender webServiceSender) {
		sender = webServiceSender;
	}

	@Override
	public Void handleResponse(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {
				String rest = EntityUtils.toString(entity);
				try {
					// Only a successful parse overwrites the stored response; on a JSONException
					// the field keeps whatever value it had before.
					sender.response = new JSONObject(rest);
				} catch (JSONException jsone) {
					if (WebServiceSender.devMode) {
						Log.e(WebServiceSender.packageName,
								"Error parsing data " + jsone.toString());
					}

					if (sender.debug) {
						Crashlytics.log("Webservicesender 1 " + jsone.toString());
						Crashlytics.logException(jsone);
					}

				}
				if (WebServiceSender.devMode) {
					Log.i(WebServiceSender.packageName, "Response" + rest);
				}
			} catch (Exception e) {
				if (WebServiceSender.devMode) {
					Log.e(getClass().getSimpleName(),
							"problem processing post response", e);
				}
				if (sender.debug) {
					Crashlytics.log("Webservicesender 2" + e.toString());
					Crashlytics.logException(e);
				}
			}

		} else {
			if (sender.debug) {
				Crashlytics.log("Webservicesender 3 HTTP response : "
						+ response.getStatusLine().toString());
				Crashlytics.logException(new IOException("HTTP response : "
						+ response.getStatusLine()));
			}
			// This propagates out of httpClient.execute into the catch in sendRequest, which logs
			// it.
			throw new IOException("HTTP response : "
					+ response.getStatusLine());
		}
		// The result always travels through sender.response, never through this return value.
		return null;
	}

}

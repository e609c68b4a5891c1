/*
 * Sends one WebServiceRequest as a form-encoded HTTP POST and returns the reply parsed as JSON.
 * The constructor stores the package name and the dev flag in static fields that all senders
 * share. For a request that is not synchronous, it then starts a SendTask, which calls
 * sendRequest. sendRequest builds the form fields, posts them with a fresh client, and lets
 * PostResponseHandler fill response.
 */
package eu.belnelia.library.helper.webservice;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import eu.belnelia.library.helper.AesCrypto;
import eu.belnelia.library.helper.ResourceHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WebServiceSender {

	WebServiceRequest request;
	private SendTask task;
	static Boolean devMode = false;
	static String packageName;
	protected JSONObject response;
	protected boolean debug = false;
	/**
	 * This list is shared by every sender and is refilled on each sendRequest call.
	 */
	private static List<NameValuePair> postParams = new ArrayList<NameValuePair>(
			2);

	public WebServiceSender(WebServiceRequest wsr, Context c) {

		packageName = c.getPackageName();
		// Boolean.valueOf yields true only for the text "true", in any letter case, so any other
		// resource text leaves dev logging off.
		devMode = Boolean.valueOf(new ResourceHelper(c).getRawString("dev"));
		this.request = wsr;
		if (request.isDebug()) {
			debug = true;
		}
		if (!wsr.isSynchronous()) {
			task = new SendTask(this);
			task.execute();
		}

	}

	public final JSONObject sendRequest() {
		// drop the parameters of any earlier request
		postParams.clear();
		try {
			// Each credential is passed through AesCrypto.encrypt twice, the second call taking
			// the first call's output. If either call throws, the fields already added are kept
			// and the post still goes ahead.
			postParams.add(new BasicNameValuePair("user", AesCrypto
					.encrypt(AesCrypto.encrypt(request.getUser()))));
			postParams.add(new BasicNameValuePair("password", AesCrypto
					.encrypt(AesCrypto.encrypt(request.getPassword()))));
		} catch (Exception e) {
			if (debug) {
				log("getJSONfromURL: " + e);
			}
		}

		// getParams must not return null, because this loop sits outside any try and a null table
		// makes sendRequest throw.
		for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
			postParams.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
			if (devMode) {
				Log.i(packageName, WebServiceSender.class.getSimpleName()
						+ " setParam " + entry.getKey() + ": "
						+ entry.getValue());
			}
		}

		if (debug) {
			log("getJSONfromURL: http post");
		}

		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(request.getUrl());
			httpPost.setEntity(new UrlEncodedFormEntity(postParams));

			// Execute HTTP Post Request
			ResponseHandler<Void> postrh = new PostResponseHandler(this);
			httpClient.execute(httpPost, postrh);

		} catch (Exception e) {
			if (devMode) {
				Log.e(getClass().getSimpleName(), "problem encountered", e);
			}
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			if (devMode) {
				Log.e(WebServiceSender.class.getSimpleName(), errors.getBuffer()
						.toString(), e);
			}

			if (debug) {
				Crashlytics.log("Webservicesender 4 " + errors.getBuffer().toString());
				Crashlytics.logException(e);
			}

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		// response is never reset, so after a failed call it still holds this sender's earlier
		// reply, or null if there was none.
		return response;
	}

	private static void log(String log) {
		Log.i(packageName, log);
	}

}

/*
 * Holds what a WebServiceSender needs for one POST: the target URL, the credentials, extra form
 * fields and flags. It receives the parsed JSON reply through onResult, which subclasses
 * implement.
 */
package eu.belnelia.library.helper.webservice;

import java.util.Hashtable;

import org.json.JSONObject;

public abstract class WebServiceRequest {

	private String url;
	private String user;
	private String password;
	private Hashtable<String, String> params;
	/**
	 * Starts true; SendTask passes its result on only after clearResultPending has set this to
	 * false.
	 */
	private boolean resultPending = true;
	/**
	 * While this is false, constructing a WebServiceSender starts the send in the background
	 * immediately.
	 */
	private boolean synchronous = false;
	private boolean debug = false;

	public final boolean isResultPending() {
		return resultPending;
	}

	public final void clearResultPending() {
		this.resultPending = false;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final Hashtable<String, String> getParams() {
		return params;
	}

	public final void setParams(Hashtable<String, String> params) {
		this.params = params;
	}

	public final String getUser() {
		return user;
	}

	public final void setUser(String user) {
		this.user = user;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final boolean isSynchronous() {
		return synchronous;
	}

	public final boolean isDebug() {
		return debug;
	}

	public final void enableDebug() {
		this.debug = true;
	}

	public abstract void onResult(JSONObject response);

}

/*
 * Runs a sender's sendRequest on a background thread and hands the JSON it returns to the
 * request's onResult on the main thread.
 */
package eu.belnelia.library.helper.webservice;

import android.os.AsyncTask;

import org.json.JSONObject;

final class SendTask extends AsyncTask<Void, Void, Void> {

    final WebServiceSender sender;

    private JSONObject result;

    @Override
    protected final Void doInBackground(final Void... params) {
        result = sender.sendRequest();
        return null;
    }

    @Override
    protected final void onPostExecute(final Void unused) {
        // onResult runs only after clearResultPending has been called; while the flag is still
        // set, the result is dropped.
        if (!sender.request.isResultPending()) {
            sender.request.onResult(result);
        }
        super.onPostExecute(unused);
    }

    SendTask(final WebServiceSender webServiceSender) {
        super();
        this.sender = webServiceSender;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}

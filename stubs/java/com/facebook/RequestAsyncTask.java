// Stand-in for the Facebook SDK's request task: runs the request off the main thread.
package com.facebook;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response> {
	private final Request request;

	RequestAsyncTask(Request request) {
		this.request = request;
	}

	@Override
	protected Response doInBackground(Void... params) {
		return request.execute();
	}

	@Override
	protected void onPostExecute(Response response) {
		request.callback.onCompleted(response);
	}
}

// Stand-in for the Facebook SDK's Graph request: sent over HTTP to the stand-in server's /graph/ path.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod method;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath.replaceFirst("^/", "");
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.method = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				final GraphObject me = response.getGraphObject();
				GraphUser user = me == null ? null : new GraphUser() {
					public JSONObject getInnerJSONObject() { return me.getInnerJSONObject(); }
					public String getId() { return me.getInnerJSONObject().optString("id"); }
				};
				callback.onCompleted(user, response);
			}
		});
	}

	public RequestAsyncTask executeAsync() {
		RequestAsyncTask task = new RequestAsyncTask(this);
		task.execute();
		return task;
	}

	Response execute() {
		Uri.Builder query = new Uri.Builder().appendQueryParameter("access_token", session.getAccessToken());
		for (String key : parameters.keySet())
			query.appendQueryParameter(key, String.valueOf(parameters.get(key)));
		String form = query.build().getEncodedQuery();
		String body;
		try {
			String url = session.graphUrl() + graphPath;
			HttpURLConnection c = (HttpURLConnection) new URL(method == HttpMethod.GET ? url + "?" + form : url).openConnection();
			if (method == HttpMethod.POST) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			body = bytes.toString("UTF-8");
			if (c.getResponseCode() >= 400)
				return new Response(null, body);
			final JSONObject json = new JSONObject(body);
			return new Response(() -> json, body);
		} catch (Exception e) {
			// Any failure, including a body that is not JSON, gives a null Graph object with the
			// error only as text, since this Response carries no separate error object as the real
			// SDK's does.
			return new Response(null, "{\"error\":{\"message\":\"" + e + "\"}}");
		}
	}
}

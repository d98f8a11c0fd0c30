// Stand-in for the Facebook SDK's Graph response: the Graph object, null when the request failed.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final String body;

	Response(GraphObject graphObject, String body) {
		this.graphObject = graphObject;
		this.body = body;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	@Override
	public String toString() {
		return body;
	}
}

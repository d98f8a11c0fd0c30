// Stand-in for the Facebook SDK's Graph object: a JSON object.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}

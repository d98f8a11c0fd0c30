// Stand-in for the Facebook SDK's Graph user.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();
}

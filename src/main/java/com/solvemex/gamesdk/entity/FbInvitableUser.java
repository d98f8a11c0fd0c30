package com.solvemex.gamesdk.entity;

/** A Facebook friend: id, name and picture url. */
public class FbInvitableUser {
	public String id, name, picture;

	public FbInvitableUser(String id, String name, String picture) {
		this.id = id;
		this.name = name;
		this.picture = picture;
	}
}

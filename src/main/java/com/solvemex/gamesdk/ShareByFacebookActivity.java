/*
 * Facebook helpers built on one gate, open, which runs a job once a Facebook session is open. The
 * static launchers store the request code, the photo URLs and one of the two result listeners in
 * static fields, then start this screen. onCreate reads those fields to list the photo URLs or to
 * load invitable friends as check boxes; confirm posts the photos or sends the invite, and done
 * reports to the stored listener and closes. inviteFriends, getFriends and getInvitableFriends
 * also work without the screen.
 */
package com.solvemex.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.solvemex.gamesdk.entity.FbInvitableUser;
import com.solvemex.gamesdk.util.Print;
import com.solvemex.gamesdk.util.RHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/** Facebook sharing and invites; the screen confirms a photo share or picks friends to invite. */
public class ShareByFacebookActivity extends Activity {
	public interface IFacebookShareResultListener {
		void onClickListener(int requestCode, int resultCode);
	}

	public interface IFacebookInviteResultListener {
		void onClickListener(int requestCode, int resultCode);
	}

	public interface IFacebookInviteFriendsResultListener {
		void onCompleted(int resultCode, String response);
	}

	public interface IFacebookInvitableFriendsResultListener {
		void onCompleted(int resultCode, List<FbInvitableUser> friends);
	}

	/**
	 * Static so the launchers can hand state to the new activity instance; a later show or
	 * showInviteView call overwrites it.
	 */
	private static int requestCode;
	private static List<String> photoUrls;
	private static IFacebookShareResultListener shareListener;
	private static IFacebookInviteResultListener inviteListener;
	private LinearLayout items;
	/**
	 * Photo posts still waiting for a reply; done runs when this reaches zero.
	 */
	private int pending;
	/**
	 * Set once any photo post fails and never cleared while the screen lives.
	 */
	private boolean failed;

	public static void show(final Activity activity, int requestCode, ArrayList<String> photoUrls, IFacebookShareResultListener listener) {
		ShareByFacebookActivity.requestCode = requestCode;
		ShareByFacebookActivity.photoUrls = photoUrls;
		shareListener = listener;
		// Clearing the other listener decides onCreate's mode: a non-null shareListener means
		// photo sharing.
		inviteListener = null;
		open(activity, () -> activity.startActivity(new Intent(activity, ShareByFacebookActivity.class)));
	}

	public static void showInviteView(final Activity activity, int requestCode, IFacebookInviteResultListener listener) {
		ShareByFacebookActivity.requestCode = requestCode;
		inviteListener = listener;
		shareListener = null;
		open(activity, () -> activity.startActivity(new Intent(activity, ShareByFacebookActivity.class)));
	}

	/** Sends one app request to the comma-separated ids; the listener gets the response text. */
	public static void inviteFriends(final Activity activity, int requestCode, final String ids, final IFacebookInviteFriendsResultListener listener) {
		open(activity, () -> {
			Bundle params = new Bundle();
			params.putString("to", ids);
			params.putString("message", activity.getString(RHelper.getStringResIDByName(activity, "p7725_sdk_invite_message")));
			// A reply without a graph object counts as RESULT_CANCELED and any other reply as
			// RESULT_OK; the listener gets the raw response text either way.
			new Request(Session.getActiveSession(), "me/apprequests", params, HttpMethod.POST, response -> listener.onCompleted(
					response.getGraphObject() == null ? RESULT_CANCELED : RESULT_OK, response.toString())).executeAsync();
		});
	}

	public static void getInvitableFriends(Activity activity, int requestCode, IFacebookInvitableFriendsResultListener listener) {
		friends(activity, "me/invitable_friends", listener);
	}

	public static void getFriends(Activity activity, int requestCode, IFacebookInvitableFriendsResultListener listener) {
		friends(activity, "me/friends", listener);
	}

	private static void friends(Activity activity, final String path, final IFacebookInvitableFriendsResultListener listener) {
		open(activity, () -> new Request(Session.getActiveSession(), path, null, HttpMethod.GET, response -> {
			List<FbInvitableUser> friends = new ArrayList<FbInvitableUser>();
			GraphObject graph = response.getGraphObject();
			// With no graph object the list stays empty and the result is RESULT_CANCELED. Each
			// entry supplies id, name and picture.data.url.
			JSONArray data = graph == null ? new JSONArray() : graph.getInnerJSONObject().optJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject friend = data.optJSONObject(i);
				friends.add(new FbInvitableUser(friend.optString("id"), friend.optString("name"),
						friend.optJSONObject("picture").optJSONObject("data").optString("url")));
			}
			listener.onCompleted(graph == null ? RESULT_CANCELED : RESULT_OK, friends);
		}).executeAsync());
	}

	/** Runs job once the active session is open, opening it first when it is not. */
	private static void open(Activity activity, final Runnable job) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			job.run();
			return;
		}
		// The true flag lets the Facebook login UI appear. If the session never opens, the job,
		// and so its listener, never runs.
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					// Removing the callback on the first open state stops later state changes from
					// running the job again.
					session.removeCallback(this);
					job.run();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RHelper.getLayoutResIDByName(this, "p7725_sdk_activity_share_facebook"));
		items = findViewById(RHelper.getIdResIDByName(this, "ll_share_items"));
		if (shareListener != null) {
			for (String url : photoUrls) {
				TextView text = new TextView(this);
				text.setText(url);
				items.addView(text);
			}
		} else {
			friends(this, "me/invitable_friends", (resultCode, friends) -> {
				for (FbInvitableUser friend : friends) {
					CheckBox box = new CheckBox(this);
					box.setText(friend.name);
					// The tag carries the friend id that confirm collects from the checked boxes.
					box.setTag(friend.id);
					items.addView(box);
				}
			});
		}
		findViewById(RHelper.getIdResIDByName(this, "btn_share_sure")).setOnClickListener(v -> confirm());
		findViewById(RHelper.getIdResIDByName(this, "btn_share_cancel")).setOnClickListener(v -> done(RESULT_CANCELED));
	}

	private void confirm() {
		if (inviteListener != null) {
			// Checked friends with ids "11" and "22" give "11,22"; with none checked the string is
			// empty.
			StringJoiner ids = new StringJoiner(",");
			for (int i = 0; i < items.getChildCount(); i++) {
				CheckBox box = (CheckBox) items.getChildAt(i);
				if (box.isChecked())
					ids.add((String) box.getTag());
			}
			Print.out("invite " + ids);
			inviteFriends(this, requestCode, ids.toString(), (resultCode, response) -> done(resultCode));
			return;
		}
		pending = photoUrls.size();
		// With no photos there is nothing to wait for, so the result is reported at once.
		if (pending == 0)
			done(RESULT_OK);
		for (String url : photoUrls) {
			Bundle params = new Bundle();
			params.putString("url", url);
			new Request(Session.getActiveSession(), "me/photos", params, HttpMethod.POST, response -> {
				Print.out("me/photos " + response);
				// For example, with three photos where the second fails, pending goes 3, 2, 1, 0,
				// failed becomes true, and the last reply calls done(RESULT_CANCELED).
				failed |= response.getGraphObject() == null;
				if (--pending == 0)
					done(failed ? RESULT_CANCELED : RESULT_OK);
			}).executeAsync();
		}
	}

	private void done(int resultCode) {
		// The share listener is used when it is set; otherwise the invite listener gets the
		// result.
		if (shareListener != null)
			shareListener.onClickListener(requestCode, resultCode);
		else
			inviteListener.onClickListener(requestCode, resultCode);
		finish();
	}
}

/*
 * Bridges a Unity game to a native game SDK, Facebook, LINE and JPush by exposing public methods
 * for the Unity side to call and reporting results back through UnityPlayer.UnitySendMessage to
 * the game object named in callbackObjName. Login starts at LoginPlatform; its callback stores the
 * returned User in a field and sends Unity a semicolon-delimited sign string. Most user-related
 * methods read that stored User afterwards, so they expect login to have completed first. The
 * lifecycle overrides forward pause, resume and destroy to the floating-button manager and JPush,
 * and a resume also notifies Unity. The Facebook session is prepared in onCreate and reopened by a
 * status callback whenever it is not open.
 */
package com.velnora.legu.binglin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import com.facebook.Session;
import com.facebook.SessionState;
import com.solvemex.gamesdk.CustomerServiceActivity;
import com.solvemex.gamesdk.DepositsActivity;
import com.solvemex.gamesdk.ExitActivity;
import com.solvemex.gamesdk.IExitEventsListener;
import com.solvemex.gamesdk.ITopSDKEventsListener;
import com.solvemex.gamesdk.LoginActivity;
import com.solvemex.gamesdk.LoginProActivity;
import com.solvemex.gamesdk.P7725SDK;
import com.solvemex.gamesdk.ShareByFacebookActivity;
import com.solvemex.gamesdk.ShareByLINEActivity;
import com.solvemex.gamesdk.UserDeclare;
import com.solvemex.gamesdk.entity.FbInvitableUser;
import com.solvemex.gamesdk.entity.User;
import com.solvemex.gamesdk.floatads.FloatAdsManager;
import com.solvemex.gamesdk.floats.FloatManager;
import com.solvemex.gamesdk.fullscreenads.FullscreenAdsManager;
import com.solvemex.gamesdk.manager.OtherManager;
import com.solvemex.gamesdk.manager.UserManager;
import com.solvemex.gamesdk.util.AccessTokenUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainUnityActivity extends UnityPlayerActivity 
{

	public static final String  TAG = "Unity_binglin";


	/**
	 * Holds this activity as the context that every SDK, JPush and Toast call here receives, and
	 * it is also the target of runOnUiThread.
	 */
	Activity context = this;

	/**
	 * Names the Unity GameObject that receives every UnitySendMessage call; it stays "Main" until
	 * LoginPlatform replaces it, so callbacks sent before that go to "Main".
	 */
	private String callbackObjName = "Main";

	/**
	 * Passed only to LoginProActivity.login as its request code.
	 */
	public static final int SDKRequestCode = 10001;



	//用户信息
	User user;
	/**
	 * Runs the third-party plugin setup, the Facebook session setup and the fullscreen-ad setup in
	 * that order, after the Unity player has been created by the superclass.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		//第三方平台初始化
		P7725SDK.initThirdPartyPlugins(context);

		//facebook 初始化
		initFB(savedInstanceState);

		//全屏廣告初始化
		FullscreenAdsManager.init(context);
	}

//--------------------------------------------SDK登录-----------------------------------------------------

	ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener(){

		// Receives the login result; the user is read from the "user" serializable extra and kept
		// in the field that later getters and setters use.
		@Override
		public void onEventDispatch(int requestCode, Intent data) {

			// 登录完成-返回用户信息
			user = (User)data.getSerializableExtra("user");
			// Only a non-null user starts the floating button and sends the sign data, so a login
			// that returns no user reports nothing to Unity.
			if(user != null){
				String userid = user.getUserid();
				Log.d(TAG, "获取登录成功返回的 userid："+userid);

				//开启悬浮框
				FloatManager.init(context, -1);

				//向Unity返回签名信息
				CheckMD5Sign();
			}
		}
	};




//--------------------------------------------活动生命周期-----------------------------------------------------
	@Override 
	protected void onPause() {
		// Kills either login screen if it is still alive, so neither stays open while the game is
		// paused.
		super.onPause();
		if(LoginActivity.isAlive())
			LoginActivity.kill();
		if(LoginProActivity.isAlive())
			LoginProActivity.kill();
		FloatManager.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Tells Unity the game resumed on every resume, then resumes JPush and the floating button.
	 */
	@Override protected void onResume() {
		super.onResume(); 
		LoginActivity.isAlive();
		LoginProActivity.isAlive();
		//调用Unity代码
		NotifyResumeGame();
		JPushInterface.onResume(this);
		FloatManager.onResume();
	}


	/**
	 * Releases the floating-button manager after the Unity player's own teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatManager.onDestroy();
	}



	/**通知Unity游戏已恢复**/
	private  void NotifyResumeGame(){
		// Sends an empty message to CallBack_ResumeGame on the current callback object.
		Log.i(TAG, "NotifyResumeGame");
		UnityPlayer.UnitySendMessage(callbackObjName, "CallBack_ResumeGame", "");
	}


//--------------------------------------------游戏方法-----------------------------------------------------


	/**返回键**/
	public void InputKeyCodeBack(){
		Log.i(TAG, "InputKeyCodeBack");
		// The back key always goes through the SDK exit dialog and never finishes the activity
		// directly.
		GameExit();
	}
	/**是否登录界面**/
	public boolean IsLoginActivity(){
		// Returns whether the SDK reports its login screen as already shown; LoginPlatform uses
		// the same check.
		return UserDeclare.isLoginActivity();
	}
	/**登录平台**/
	public void LoginPlatform(String tempCallbackName) {
		// Stores the caller's object name before anything else, so the login reply and all later
		// callbacks go to that object even when no login screen is opened.
		callbackObjName = tempCallbackName;

		//顯示登录界面
		if(!UserDeclare.isLoginActivity()) {
			//登录界面需要 requestCode
			LoginProActivity.login(SDKRequestCode, loginCallBack, context);
		}
	}

	/**
	 * Builds a "key:value;" string from the stored user and sends it to CallBack_ObtainSignInfos,
	 * for example "sign:s1;userid:42;openuid:o9;nickname:Ann;sex:1;logintime:t;logintype:1;".
	 */
	private void CheckMD5Sign(){

		//返回一样的sign 信息
		String signmsg = keyValue("sign", user.getSign());
		signmsg+=keyValue("userid", user.getUserid());
		signmsg+=keyValue("openuid", user.getOpenuid());
		signmsg+=keyValue("nickname", user.getNickname());
		signmsg+=keyValue("sex", user.getSex());
		signmsg+=keyValue("logintime", user.getLogintime());

		// Sets logintype to 1 when the account is bound to Facebook or to quick login and to 0
		// otherwise, so the two bound kinds cannot be told apart here.
		if(user.getIsFacebookBindStatus(context)){
			signmsg+=keyValue("logintype", String.valueOf(1));
		}else if(user.getIsQuickBindStatus(context) ) {
			signmsg+=keyValue("logintype", String.valueOf(1));
		} else{
			signmsg+=keyValue("logintype", String.valueOf(0));
		}
		////调用Unity代码
		UnityPlayer.UnitySendMessage(callbackObjName, "CallBack_ObtainSignInfos", signmsg);
	}

	/**获取用户昵称**/
	public String GetUserNickname(){
		// Reads the nickname of the user stored at login, so a login must have happened first.
		String nickname = user.getNickname();
		Log.i(TAG,nickname);
		return nickname;
	}

	/**获取登录方式**/
	public String GetLoginChannel(){

		// Returns the channel reported by the user stored at login.
		return user.getChannel();
	}


//--------------------------------------------快速登录-----------------------------------------------------
	/**快速登录**/
	public void QuickLogin(String serverid,String roleid, String roleName, String accessToken){
		// Sets the server and the role in one call and passes the access token to the server
		// setting.
		Log.d(TAG, "快速登录-"+"serverid:"+serverid+";roleid:"+roleid +"rolename:"+roleName+";noticeUrl:"+accessToken);
		//设置服
		UserManager.setServer(context, serverid,accessToken);
		//设置角色名字
		UserManager.setRole(context, roleid, roleName);

	}

	/**设置服务器id**/
	public void SetServerID(String serverid) {
		// Rejects a null or empty server id with a long Toast and changes nothing.
		if(serverid == null || serverid.isEmpty()){
			Toast.makeText(context, "服務器ID不能為空", Toast.LENGTH_LONG).show();
			return;
		}
		Log.d(TAG, "设置选服-"+"serverid:"+serverid);

		//设置服
		user.setServerid(serverid);
		// Updates the stored user and then the SDK manager, so both hold the same server id.
		UserManager.setServer(context, serverid);
	}
	/**
	 * Same as the one-argument form but also passes the access token to UserManager.setServer.
	 */
	public void SetServerID(String serverid, String accessToken) {
		if(serverid == null || serverid.isEmpty()){
			Toast.makeText(context, "服務器ID不能為空", Toast.LENGTH_LONG).show();
			return;
		}
		Log.d(TAG, "设置选服-"+"serverid:"+serverid);

		//设置服
		user.setServerid(serverid);
		UserManager.setServer(context, serverid,accessToken);
	}


	/**设置游戏角色**/
	public void SetRoleID(String roleid, String roleName) {
		// Returns after logging when either the role id or the role name is null or empty, and
		// never calls UserManager in that case.
		if(roleid == null || roleid.isEmpty()){
			Log.e(TAG, "设置角色ID为null");
			return;
		}
		if(roleName == null || roleName.isEmpty()){
			Log.e(TAG, "设置角色名字为null");
			return;
		}
		Log.d(TAG, "设置角色名字为role id :" + roleid + ",role name:"
				+ roleName);

		//设置角色信息
		UserManager.setRole(context, roleid, roleName);
	}


	/**正常登出**/
	public void NormalLogout(){
		// Leaves the logout handling entirely to OtherManager.exitGameNormal.
		OtherManager.exitGameNormal(context);
	}


	/**显示游戏退出**/
	public void GameExit(){
		// Shows the SDK exit screen; Unity is told only when the listener fires, not when the
		// screen opens.
		ExitActivity.exit(context, new IExitEventsListener() {

			@Override
			public void onExitEventDispatch() {
				// Sends an empty message to CallBack_GameExit so the Unity side can close the
				// game.
				UnityPlayer.UnitySendMessage(callbackObjName, "CallBack_GameExit", "");
			}
		});
	}


//--------------------------------------------充值-----------------------------------------------------
	/**打开充值界面**/
	public void OpenDeposits(String serverID ,String flag, int type, boolean isOffLinePay) {

		Log.d(TAG, "打开充值界面");
		// Wraps the flag in a one-field JSON object, so flag "vip" becomes {"payment_flag":"vip"},
		// and the flag is inserted without escaping.
		DepositsActivity.pay(context, serverID, "{\"payment_flag\":\""+flag+"\"}", type, isOffLinePay);
	}

	/**充值成功**/
	public void OnPurchaseSuccess(String currency ,String amount) {

		Log.i(TAG, "currency:"+currency+";amount:"+amount);
		// Forwards the currency and amount strings to the SDK purchase report as they were
		// received.
		P7725SDK.onPurchase(currency, amount);

	}

//--------------------------------------------工具-----------------------------------------------------
	/**打开客服**/
	public void OpenCustomerService() {

		Log.d(TAG, "打开客服界面");
		// Opens the SDK customer-service screen with this activity as context.
		CustomerServiceActivity.customer(context);

	}

	/**打开游客绑定**/
	public void OpenTouristBinding(String serverID) {
		// Runs the binding check and view on the UI thread, because Unity may call this from
		// another thread.
		context.runOnUiThread(new Runnable() {
			public void run() {

				// Shows the same binding view for a quick-login or a Facebook-bound account, and
				// does nothing for an account with neither binding.
				if(user.getIsQuickBindStatus(context)){
					P7725SDK.showBindingView(context, serverID);

				}else if(user.getIsFacebookBindStatus(context)){
					P7725SDK.showBindingView(context, serverID);
				}
			}
		});

	}

	/**是否绑定平台**/
	public int IsBindingPlatform() {

		//0:该平台什么都没有绑定(或没有） 1:该平台绑定游客 2:该平台绑定Facebook

		if(user.getIsQuickBindStatus(context)){
			// Quick binding is checked first, so an account reporting both bindings returns 1
			// rather than 2.
			return 1;
		}else if(user.getIsFacebookBindStatus(context)){
			return  2;
		}else{
			return 0;
		}
	}
// ----------------------FB分享-----------------------

	private void initFB( Bundle savedInstanceState) {
		//facebook 相关初始化
		Session session = Session.getActiveSession();
		// Builds a session only when none is active: it restores one from the saved state if
		// possible and otherwise creates a fresh one, then makes it active.
		if (session == null) {
			if (savedInstanceState != null) {
				// Restoring from the saved bundle attaches statusCallback, so state changes of the
				// restored session reach SessionStatusCallback.
				session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
		}
	}

	/** facebook 登录 */
	public void LoginFacebook(){

		// A null or empty token from AccessTokenUtils is the only case that starts a Facebook
		// login; a stored token skips it.
		String accessToken = AccessTokenUtils.getAccessToken();
		//如果有则已经 登录facebook，则不再进行登录
		if(accessToken == null || "".equals(accessToken)){
			Session session = Session.getActiveSession();
			// A session that is neither opened nor closed is opened for read on the existing
			// object; otherwise a new active session is opened with the login UI allowed.
			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
			} else {
				Session.openActiveSession(this, true, statusCallback);
			}
		}

	}
	/**Facebook 分享**/
	public void ShareToFacebook(int requestCode,String[] webImgUrl) {
		// Copies the URL array into a list for the share screen, logging each URL; an empty array
		// gives an empty list.
		ArrayList<String> photoUrls = new ArrayList<String>();
		for(int i = 0 ; i < webImgUrl.length ; i++){
			photoUrls.add(webImgUrl[i]);
			Log.i(TAG, webImgUrl[i]);
		}
		// Unity receives the share result as JSON with requestCode and resultCode on
		// CallBack_ShareToFacebook.
		ShareByFacebookActivity.show(context, requestCode, photoUrls,new ShareByFacebookActivity.IFacebookShareResultListener() {

			@Override
			public void onClickListener(int requestCode, int resultCode) {

				Log.i(TAG, resultCode +"--"+requestCode);

				// A HashMap gives no fixed key order, so the Unity side should read the JSON by
				// key name.
				Map<String, Object> response = new HashMap<String, Object>();
				response.put("requestCode", requestCode);
				response.put("resultCode", resultCode);
				UnityPlayer.UnitySendMessage(callbackObjName,"CallBack_ShareToFacebook", JSONHelper.toJSON(response));
				
			}
		});
	}
	/**Facebook 邀请好友  */
	
	public void InviteFacebookFriend(int requestCode,String IDs) {
		// Passes the IDs string through as given and sends the result code and raw response string
		// as JSON to CallBack_InviteFacebookFriend.
		ShareByFacebookActivity.inviteFriends(context, requestCode, IDs, new ShareByFacebookActivity.IFacebookInviteFriendsResultListener() {

			@Override
			public void onCompleted(int resultCode, String response) {
				Log.i(TAG, resultCode + "--" + response);
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("resultCode", resultCode);
				result.put("response", response);
				UnityPlayer.UnitySendMessage(callbackObjName,"CallBack_InviteFacebookFriend",JSONHelper.toJSON(result));
				
			}
		});
	}
	/** 显示 Facebook 邀请界面 */
	public void InviteByFacebook(int requestCode)
	{
		// Shows the invite screen and reports requestCode and resultCode as JSON to
		// CallBack_InviteByFacebook.
		ShareByFacebookActivity.showInviteView(context, requestCode, new ShareByFacebookActivity.IFacebookInviteResultListener() {
			
			@Override
			public void onClickListener(int requestCode, int resultCode) {
				Log.d(TAG, "requestCode : " + requestCode + "  resultCode : " + resultCode);
				Map<String, Object> response = new HashMap<String, Object>();
				response.put("requestCode", requestCode);
				response.put("resultCode", resultCode);
				
				UnityPlayer.UnitySendMessage(callbackObjName,"CallBack_InviteByFacebook", JSONHelper.toJSON(response));
			}
		});
	}
	
	
	/**获取 Facebook 可邀请好友列表**/
	public void GetFacebookInvitableFriends(int requestCode) {

		// Sends the invitable friend list, serialized as JSON, to
		// CallBack_ObtainInvitableFriendInfos; the result code is logged only and not sent.
		ShareByFacebookActivity.getInvitableFriends(context, requestCode, new ShareByFacebookActivity.IFacebookInvitableFriendsResultListener() {

			@Override
			public void onCompleted(int resultCode, List<FbInvitableUser> friends) {
				Log.i(TAG, "responseCode:"+resultCode);
				// friends.size() on the following line assumes the listener receives a list, not
				// null.
				String friendsJson=JSONHelper.toJSON(friends);
				Log.d(TAG,friends.size()+"friends json:"+friendsJson);
				UnityPlayer.UnitySendMessage(callbackObjName,"CallBack_ObtainInvitableFriendInfos",friendsJson);
			}
		});
	}

	/**获取 Facebook 自己好友列表**/
	public void GetFacebookFriends(int requestCode) {
		// Uses the same listener type as the invitable-friends call but fetches the user's own
		// friends and replies on CallBack_ObtainFriendInfos.
		ShareByFacebookActivity.getFriends(context, requestCode, new ShareByFacebookActivity.IFacebookInvitableFriendsResultListener() {

			@Override
			public void onCompleted(int resultCode, List<FbInvitableUser> friends) {
				Log.i(TAG, "responseCode:"+resultCode);
				String friendsJson=JSONHelper.toJSON(friends);
				Log.d(TAG,friends.size()+"friends json:"+friendsJson);
				UnityPlayer.UnitySendMessage(callbackObjName,"CallBack_ObtainFriendInfos",friendsJson);
			}
		});
	}
// ----------------------二次开发接口-----------------------
	/**设置是否启用第三方支付 */
	public void SetEnableThirdPartyPayment(boolean enablePayment) {

		// Passes the flag straight to UserManager; nothing here stores or reads it.
		UserManager.setEnableThirdPartyPayment(enablePayment);

	}
// ----------------------Line -----------------------
	/**分享内容到Line*/
	public void ShareToLineByText(String text) {
		Log.d(TAG, "share to line:" + text);
		// Hands the text to the LINE share screen; nothing is sent back to Unity.
		ShareByLINEActivity.shareText(context, text);
	}


	/**分享图片到Line**/
	public void ShareToLineByImage(String path) {
		Log.d(TAG, "share to line by image path:"
				+ path);
		// The path is passed to the LINE image share exactly as given.
		ShareByLINEActivity.shareImage(context, path);
	}

//----------------------浮漂广告-----------------------
	/**浮漂广告**/
	public  void FloatAds(int areaNumber,int iTimeInterval) {
		
		// Starts floating ads with the area number and time interval passed straight through from
		// Unity.
		FloatAdsManager.init(context,areaNumber,iTimeInterval);
	}

	/**全屏廣告***/
	public void FullscreenAds() {

		// Shows the fullscreen ad through the manager set up in onCreate.
		FullscreenAdsManager.instance().show(context);
	}
// ----------------------JPUSH -----------------------
	public void StopJPush(){
		// Stops JPush push delivery; ResumeJPush turns it back on and IsStopJPush reports the
		// current state.
		JPushInterface.stopPush(context);
	}
	public void ResumeJPush(){
		JPushInterface.resumePush(context);
	}
	public boolean IsStopJPush(){
		return JPushInterface.isPushStopped(context);
	}

	public void SetAliasAndTags(String alias, String tags[])
	{
		// Both arguments null is answered at once on CallBack_SetAliasAndTags with the plain
		// string "6001" rather than JSON, and JPush is not called.
		if(alias == null && tags == null)
		{
			Log.i(TAG, "无效的设置，tag/alias不应参数都为 null");
			UnityPlayer.UnitySendMessage(callbackObjName,"CallBack_SetAliasAndTags",String.valueOf(6001));
		}
		else
		{
			// Chooses tags only, alias only, or both; each JPush call reports through the same
			// SetAliasAndTagsCallBack.
			if(alias == null && tags != null)
			{
				Set<String> sets = new HashSet<String>();
				for(int i = 0 ; i < tags.length ; i++)
				{
					// Tags go into a HashSet, so duplicates collapse, for example ["a","a","b"]
					// becomes {a, b}.
					sets.add(tags[i].toString());
				}
				JPushInterface.setTags(context, sets, new TagAliasCallback() {

					@Override
					public void gotResult(int resultCode, String alias,
							Set<String> tags) {
						SetAliasAndTagsCallBack(resultCode, alias, tags);
					}
				});
			}
			else if(tags == null && alias != null)
			{
				JPushInterface.setAlias(context, alias, new TagAliasCallback() {
					
					@Override
					public void gotResult(int resultCode, String alias,
							Set<String> tags) {
						SetAliasAndTagsCallBack(resultCode, alias, tags);
					}
				});
			}
			else
			{
				// Reached only when alias and tags are both non-null.
				Set<String> sets = new HashSet<String>();
				for(int i = 0 ; i < tags.length ; i++)
				{
					sets.add(tags[i].toString());
				}
				JPushInterface.setAliasAndTags(context, alias, sets, new TagAliasCallback() {

					@Override
					public void gotResult(int resultCode, String alias,
										  Set<String> tags) {
						SetAliasAndTagsCallBack(resultCode, alias, tags);
					}
				});
			}
		}
	}

	/**
	 * Packs the JPush result code, alias and tags into JSON for CallBack_SetAliasAndTags, the same
	 * method name used for the 6001 reply.
	 */
	private void SetAliasAndTagsCallBack(int resultCode, String alias,Set<String> tags)
	{
		Log.i(TAG, "SetAliasAndTagsCallBack"+resultCode);
		Map<String, Object> cbInfo = new HashMap<String, Object>();
		cbInfo.put("resultCode", resultCode);
		cbInfo.put("alias", alias);
		cbInfo.put("tags", tags);
		UnityPlayer.UnitySendMessage(callbackObjName,"CallBack_SetAliasAndTags",JSONHelper.toJSON(cbInfo));
	}

	public String GetRegistrationID()
	{
		// Returns JPush's registration id for this device.
		return	JPushInterface.getRegistrationID(context);
	}

	public void ClearAllNotifications()
	{
		JPushInterface.clearAllNotifications(context);
	}

	public void ClearAllNotificationsByID(int notificationID)
	{
		// Clears the notification with the given id from the notification bar.
		JPushInterface.clearNotificationById(context, notificationID);
	}

	/**设置每日推送小时
 	 * @param weekdays 星期
	 * @param startHour 开始小时
	 * @param endHour 结束小时
	 */
	public void SetPushTime(int[] weekdays,int startHour,int endHour)
	{
		// Weekdays go into a set, so repeated days count once, and the application context is used
		// instead of the activity.
		Set<Integer>weekdaySet = new HashSet<Integer>();
		for(int i = 0 ; i < weekdays.length ; i++)
			weekdaySet.add(weekdays[i]);
		JPushInterface.setPushTime(getApplicationContext(), weekdaySet, startHour, endHour);
	}

	/**设置每日静默时间**/
	public void SetSilenceTime(int startHour,int startMinute,int endHour,
							   int endMinute)
	{
		// Passes the start and end hour and minute straight to JPush using the application
		// context.
		JPushInterface.setSilenceTime(getApplicationContext(), startHour, startMinute, endHour, endMinute);
	}

	/**
	 *
	 * @param BuilderID 提醒样式id
	 * @param NotificationID 提醒唯一编号
	 * @param title 提醒标题
	 * @param content 提醒内容
	 * @param BroadCastTime 延迟时间（Millis）
     */
	public void AddLocalNotification(long BuilderID,long NotificationID,String title,
									  String content,long BroadCastTime)
	{
		// Builds a local notification from the style id, notification id, title and content, then
		// adds it to JPush.
		JPushLocalNotification ln = new JPushLocalNotification();
		ln.setBuilderId(BuilderID);
		ln.setContent(content.toString());
		ln.setTitle(title.toString());
		ln.setNotificationId(NotificationID);
		// BroadCastTime is a delay added to the current time, so 60000 schedules the notification
		// one minute after this call.
		ln.setBroadcastTime(System.currentTimeMillis() + BroadCastTime);
		JPushInterface.addLocalNotification(context, ln);
	}

	/**
	 *
	 * @param BuilderID 提醒样式id
	 * @param NotificationID 提醒唯一编号
	 * @param title 提醒标题
	 * @param content 提醒内容
	 * @param BroadCastTime 延迟时间（Millis）
	 * @param extrasJson 自定义数据
     */
	public void AddLocalNotification(long BuilderID,long NotificationID,String title,
									 String content,long BroadCastTime,String extrasJson)
	{
		// Same relative-delay notification as above, with the extras JSON string also attached.
		JPushLocalNotification ln = new JPushLocalNotification();
		ln.setBuilderId(BuilderID);
		ln.setContent(content.toString());
		ln.setTitle(title.toString());
		ln.setNotificationId(NotificationID);
		ln.setBroadcastTime(System.currentTimeMillis() + BroadCastTime);
		ln.setExtras(extrasJson.toString());
		JPushInterface.addLocalNotification(context, ln);
	}

	/**在指定日期时间添加本地提醒**/
	public void AddLocalNotification(long BuilderID,long NotificationID,String title,
									 String content,int year,int month,int day,
									 int hour, int minute,int second)
	{
		// Schedules at an absolute date and time given as separate fields instead of a delay from
		// now.
		JPushLocalNotification ln = new JPushLocalNotification();
		ln.setBuilderId(BuilderID);
		ln.setContent(content.toString());
		ln.setTitle(title.toString());
		ln.setNotificationId(NotificationID);
		// The six date and time fields are passed to JPush unchanged, in the order year, month,
		// day, hour, minute, second.
		ln.setBroadcastTime(year,month,day,hour,minute,second);
		JPushInterface.addLocalNotification(context, ln);
	}
	/**在指定日期时间添加带自定义数据的本地提醒**/
	public void AddLocalNotification(long BuilderID,long NotificationID,String title,
									 String content,int year,int month,int day,
									 int hour, int minute,int second,String extrasJson)
	{
		// Absolute-time notification that also attaches the extras JSON string.
		JPushLocalNotification ln = new JPushLocalNotification();
		ln.setBuilderId(BuilderID);
		ln.setContent(content.toString());
		ln.setTitle(title.toString());
		ln.setNotificationId(NotificationID);
		ln.setBroadcastTime(year,month,day,hour,minute,second);
		ln.setExtras(extrasJson.toString());
		JPushInterface.addLocalNotification(context, ln);
	}
	/**
	 *
	 * @param NotificationID 提醒唯一编号
     */
	public void RemoveLocalNotification(long NotificationID)
	{
		// Removes the scheduled local notification with this id.
		JPushInterface.removeLocalNotification(context, NotificationID);
	}

	public void ClearLocalNotifications()
	{
		// Removes every scheduled local notification.
		JPushInterface.clearLocalNotifications(context);
	}


	public boolean GetConnectionState()
	{
		// Returns the JPush connection state as reported by the library.
		return JPushInterface.getConnectionState(context);
	}

	public void SetLatestNotificationNumber(int maxNum)
	{
		// Passes the maximum number of notifications to keep straight to JPush.
		JPushInterface.setLatestNotificationNumber(context, maxNum);
	}


// ----------------------工具 -----------------------

	/**判断app是否安装**/
	public boolean IsAppInstalled(String packageName) {

		// Lookup with flags 0; a missing package throws NameNotFoundException, which leaves
		// packageInfo null and makes the method return false.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 抛出找不到的异常，说明该程序未安装
			packageInfo = null;
			e.printStackTrace();
		}
		if(packageInfo == null){
			Log.d(TAG, "当前没有安装"+packageName);
			return false;
		}else{
			Log.d(TAG, "已经安装了"+packageName);
			return true;
		}

	}

// ----------------------三方平台-----------------------
//----------------------Facebook接口----------------------
	/**Facebook Session 状态回调**/
	public Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**Session 状态变化时回调，未打开则重新打开**/
	private class SessionStatusCallback implements Session.StatusCallback {
		/**
		 * Runs on every session state change.
		 */
		@Override
		public void call(Session session, SessionState state, Exception exception) {

			// Any state other than opened makes it open the active session again with the login UI
			// allowed.
			if (!session.isOpened()) {
				Session.openActiveSession(context, true, statusCallback);
			}
		}
	}

//-----------------------通用方法---------------------

	private String keyValue(String key,String value)
	{
		// Formats one pair as "key:value;", so keyValue("sign", "abc") gives "sign:abc;" and a
		// null value gives "sign:null;".
		return key+":"+value+";";
	}

}

/*
 * Shows a login screen that offers Facebook login, a login through LoginActivity and a one-tap
 * quick login, and reports a successful login to the listener stored by the static login(). Each
 * server call runs on a worker thread and posts a coded message to LoginHandler on the main
 * thread. The handler resets the busy flags, closes the progress dialog and then dispatches the
 * user and finishes, shows an error, or, for code 4, starts a second login. Facebook login goes
 * through the Session status callback, which chains two Graph requests before SubmitRunnable sends
 * the ids to the server. The static context is set in init and cleared in onDestroy, and kill and
 * isAlive depend on it.
 */
package com.solvemex.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.library.providers.downloads.Downloads;
import com.solvemex.gamesdk.common.Common;
import com.solvemex.gamesdk.entity.User;
import com.solvemex.gamesdk.manager.HeartManager;
import com.solvemex.gamesdk.manager.OtherManager;
import com.solvemex.gamesdk.manager.UserManager;
import com.solvemex.gamesdk.thirdPartySDK.ThirdPartySDKPluginsContainer;
import com.solvemex.gamesdk.util.DialogUtils;
import com.solvemex.gamesdk.util.ImageLoader;
import com.solvemex.gamesdk.util.Print;
import com.solvemex.gamesdk.util.RHelper;
import com.solvemex.gamesdk.util.Toasts;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class LoginProActivity extends Activity{
	/**
	 * Holds this activity from init until onDestroy; isAlive reports whether it is set, and kill
	 * finishes the activity it points to.
	 */
	private static Context context;
	/**
	 * Set by the static login() before the activity starts and read by the handler, succeed and
	 * the lifecycle forwarding. Every instance shares them.
	 */
	static int lastRequestCode  ;
	static ITopSDKEventsListener lastCallBack ;
	
	/**
	 * True from init until onDestroy.
	 */
	public static boolean isActivity = false;
	/**
	 * Created on the main thread in init, so messages posted by worker threads are handled on the
	 * main thread.
	 */
	Handler handler;
    /**
     * Used by onClickLogin, by the session restore in onCreate and by the add/remove pair in
     * onStart and onStop; every session state change ends in updateView.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    ProgressDialog dialog;
    RequestAsyncTask task;
    
    UserManager userManager ;
    
    Button btn_to_fblogin;
    Button btn_to_login;
    Button btn_to_quick_login;
    
    Button btn_agree_clause;
    Button btn_agree_privacy;
    
    CheckBox chck_agree_clause;
    
    /**
     * Set once the LoginActivity path is taken; after that the Facebook and LoginActivity buttons
     * no longer act.
     */
    boolean is7725 = false;
    /**
     * True while SubmitRunnable's server request is in flight. Any handler message clears it, and
     * so does backing out of the dialog once the pending user request is cancelled.
     */
    boolean isLogining = false;
    boolean isEn = false;
    
	/**
	 * Read from a string resource in setupView; any value other than "false", ignoring case, keeps
	 * it true.
	 */
	boolean isEnable7725Login = true;

    
    /**
     * Must run before setupView and addListener, which use context and handler. The runtime config
     * fetch starts here on its own thread and does not hold up the screen.
     */
    private void init(){
		context = this;
		handler = new LoginHandler();
		userManager = new UserManager(context, handler);
		getSdkRuntimeConf();
		
		isActivity = true;
		isEn = isEn();
		
		// Fills the static permission names of the downloads library from this app's string
		// resources.
		Downloads.PERMISSION_ACCESS = context.getString(RHelper
				.getStringResIDByName(context, "permname_downloadManager"));
		Downloads.PERMISSION_ACCESS_ADVANCED = context.getString(RHelper
				.getStringResIDByName(context, "permname_downloadManagerAdvanced"));
		Downloads.PERMISSION_SEND_INTENTS = context.getString(RHelper
				.getStringResIDByName(context, "permname_downloadCompletedIntent"));
		
		Print.out("Downloads.PERMISSION_ACCESS：" + Downloads.PERMISSION_ACCESS);
		Print.out("Downloads.PERMISSION_ACCESS_ADVANCED：" + Downloads.PERMISSION_ACCESS_ADVANCED);
		Print.out("Downloads.PERMISSION_SEND_INTENTS：" + Downloads.PERMISSION_SEND_INTENTS);
	}
    
    /**
     * 显示视图
     */
    private void setupView(){
    	setContentView(RHelper.getLayoutResIDByName(context, "p7725_sdk_activity_login_pro"));
		
    	// An empty or any other value leaves the LoginActivity and quick login buttons shown; only
    	// "false" hides them further down in this method.
    	String enable = context.getString(RHelper.getStringResIDByName(context, "com_7725_enable_7725_login"));
		Print.out("enable7725 "+enable);
		isEnable7725Login = !"false".equalsIgnoreCase(enable);

		DisplayMetrics dm = getResources().getDisplayMetrics();
    	// Common.W and Common.H are swapped so that W matches the screen width. In portrait a pair
    	// of 1280 and 720 becomes W 720, H 1280, and in landscape W ends up 1280. Any other pair
    	// is swapped on every call.
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){  //如果为竖屏 
    		if (Common.W != 720) {
				float temp = Common.W;
				Common.W = Common.H;
				Common.H = temp;
			}
    	}else 
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){   //如果为横屏  	
    		if (Common.W != 1280) {
				float temp = Common.W;
				Common.W = Common.H;
				Common.H = temp;
			}
    	}
      	
      	// Each scale is a design pixel size divided by the design side and is later multiplied by
      	// the real screen side. With H 720 on a 1080-pixel-high screen, h_scale is 0.15 and
      	// buttons are 162 pixels high; with W 1280 on a 1920-pixel-wide screen, w_scale gives 628
      	// pixels.
      	float h_scale = 108f/Common.H;
      	float w_scale = 419f/Common.W;
		float bottom_scale = 220f/Common.H;
		float left_scale = 186f/Common.W;
		float quick_login_bottom_scale = 80f/Common.H;
      	
      	// Portrait uses narrower buttons and larger bottom margins; h_scale and left_scale keep
      	// their landscape values.
      	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
      		w_scale = 350f/Common.W;
      		bottom_scale = 416f/Common.H;
      		quick_login_bottom_scale = 220f/Common.H;
      	}
		btn_to_fblogin = findViewById(RHelper.getIdResIDByName(context, "btn_to_fblogin"));
		btn_to_fblogin.getLayoutParams().height = (int)(dm.heightPixels*h_scale);
		btn_to_fblogin.getLayoutParams().width = (int)(dm.widthPixels*w_scale);
		
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)btn_to_fblogin.getLayoutParams();
		// In landscape the Facebook button is offset from the left and the LoginActivity button
		// from the right by the same margin, so the two sit side by side. That margin is 279
		// pixels on a 1920-pixel width with design width 1280.
		params.setMargins((int)(dm.widthPixels*left_scale), 0, 0, (int)(dm.heightPixels*bottom_scale));
		

		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){  //如果为竖屏 
			btn_to_fblogin.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p7725_sdk_btn_facebook_login_v"));
			// In portrait the side margin is dropped and only the bottom margin remains.
			params.setMargins(0, 0, 0, (int)(dm.heightPixels *bottom_scale));
    	}
		
		btn_to_login = findViewById(RHelper.getIdResIDByName(context, "btn_to_login"));
		if (isEn) {
			btn_to_login.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p7725_sdk_btn_7725_login_en"));
		}
		btn_to_login.getLayoutParams().height = (int)(dm.heightPixels*h_scale);
		btn_to_login.getLayoutParams().width = (int)(dm.widthPixels*w_scale);
		
		RelativeLayout.LayoutParams params1 =(RelativeLayout.LayoutParams)btn_to_login.getLayoutParams();
		params1.setMargins(0, 0, (int)(dm.widthPixels*left_scale), (int)(dm.heightPixels*bottom_scale));
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){  //如果为竖屏 
			if (isEn) {
				btn_to_login.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p7725_sdk_btn_7725_login_v_en"));
			} else {
				btn_to_login.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p7725_sdk_btn_7725_login_v"));
			}
			params1.setMargins(0, 0, 0, (int)(dm.heightPixels * bottom_scale));
    	}
		
		//快速登录
		btn_to_quick_login = findViewById(RHelper.getIdResIDByName(context, "btn_to_quick_login"));
		btn_to_quick_login.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p7725_sdk_btn_7725_quick_login"));
		
		btn_to_quick_login.getLayoutParams().height = (int)(dm.heightPixels*h_scale);
		btn_to_quick_login.getLayoutParams().width = (int)(dm.widthPixels*w_scale);
		
		RelativeLayout.LayoutParams params2 =(RelativeLayout.LayoutParams)btn_to_quick_login.getLayoutParams();
		// The quick login button has its own bottom margin. The portrait branch below reapplies it
		// with the portrait scale already chosen above.
		params2.setMargins(0, 0, 0, (int)(dm.heightPixels*quick_login_bottom_scale));
		
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){  //如果为竖屏 
			btn_to_quick_login.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p7725_sdk_btn_7725_quick_login_v"));
			params2.setMargins(0, 0, 0, (int)(dm.heightPixels*quick_login_bottom_scale));
    	}
		
		//条款
		chck_agree_clause = findViewById(RHelper.getIdResIDByName(context, "chck_clause"));
		btn_agree_clause = findViewById(RHelper.getIdResIDByName(context, "btn_agree_clause"));
		btn_agree_clause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_agree_privacy = findViewById(RHelper.getIdResIDByName(context, "btn_agree_privacy"));
		btn_agree_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// With only Facebook login left, its left margin centres it: a 628-pixel button on a
		// 1920-pixel screen gets (1920 - 628) / 2 = 646.
		if (!isEnable7725Login) {
			btn_to_login.setVisibility(View.GONE);
			btn_to_quick_login.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams params3= (RelativeLayout.LayoutParams) btn_to_fblogin.getLayoutParams();
			int fbLeft = (dm.widthPixels - params3.width) / 2;
			
			params3.setMargins(fbLeft, 0, 0, (int)(dm.heightPixels*bottom_scale));
		}
		
		// The view is never attached to the layout. The call only passes ImageLoader the string
		// saved under "image" in the "cof" preferences, or an empty string when none is stored.
		ImageView temp = new ImageView(context);
		ImageLoader imageLoader = new ImageLoader(context);
		SharedPreferences sp = getSharedPreferences("cof", MODE_PRIVATE);
		imageLoader.DisplayImage(sp.getString("image", ""), temp);
    }
    
    /**
     * 添加监听器
     */
    private void addListener(){
    	// Each login button first requires the agreement checkbox; if it is unchecked, the button
    	// shows a dialog and does nothing else.
    	btn_to_fblogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignored after the LoginActivity path was taken or while a Facebook server login
				// is running.
				if (!is7725&&!isLogining) {
					if (!chck_agree_clause.isChecked()) {
						DialogUtils.showDialog(context, 
								context.getString(RHelper.getStringResIDByName(context, "p7725_sdk_dlg_agree_clause")),
								context.getString(RHelper.getStringResIDByName(context, "p7725_sdk_text_sure")), null);
						return;
					}
					onClickLogin();
				}
			}
		});
    	
    	btn_to_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!is7725) {
					if (!chck_agree_clause.isChecked()) {
						DialogUtils.showDialog(context, 
								context.getString(RHelper.getStringResIDByName(context, "p7725_sdk_dlg_agree_clause")),
								context.getString(RHelper.getStringResIDByName(context, "p7725_sdk_text_sure")), null);
						return;
					}
					// Finishing first and then starting LoginActivity with the same request code
					// and listener hands the login flow over. is7725 stops a second tap from
					// starting it again.
					finish();
					LoginActivity.login(lastRequestCode, lastCallBack, (Activity)context);
					is7725 = true;
				}
			}
		});
    	
    	btn_to_quick_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no is7725 or isLogining check here. Only the buttons disabled by
				// showDialog prevent repeat requests.
				if (!chck_agree_clause.isChecked()) {
					DialogUtils.showDialog(context, 
							context.getString(RHelper.getStringResIDByName(context, "p7725_sdk_dlg_agree_clause")),
							context.getString(RHelper.getStringResIDByName(context, "p7725_sdk_text_sure")), null);
					return;
				}
				quickLoginResult();
			}
		});
    	
    	// The clause and privacy links open ClauseActivity and do not require the checkbox.
    	btn_agree_clause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Print.out("click clause");
				ClauseActivity.showClause((Activity)context);
			}
		});
    	btn_agree_privacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Print.out("click privacy");
				ClauseActivity.showPrivacy((Activity)context);
			}
		});
    }
    
    /**
     * 快速登录结果
     */
    private void quickLoginResult(){
    	// Three outcomes: with no stored data a new quick account is requested; stored data that
    	// is not bound logs in with its saved username and password; bound data only shows a hint.
    	HashMap<String, Object> map = userManager.getQuickLoginData();
    	String userJson = (String) map.get("user_json");
    	boolean isBinding = (Boolean) map.get("is_binding");
    	//是否匹配到用户登录信息
    	if (!"".equals(userJson)) {
    		if (!isBinding) {//是否有绑定7725账号
    			
    			// A stored record that fails to parse leaves the screen unchanged and shows no
    			// message.
    			User user = userManager.parseJSON(userJson);
        		if (user != null) {
        			login(user.getUsername(), user.getPassword());
    			}
			} else {
				Toasts.makeTextLong(context, RHelper.getStringResIDByName(context, "p7725_sdk_hint_quick_login_has_binding"));
			}
		} else {//没有匹配到用户登录信息就进行一次申请
			quickLoginRequest();
		}
    }
    
    /**
     * 快速登录请求
     */
    private void quickLoginRequest(){
    	// The dialog disables the buttons until the handler reports a result. loginResult runs on
    	// this worker thread and only posts a message.
    	showDialog("加載中...", true);
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject result = userManager.quickLogin();
				loginResult(result);
			}
		}).start();
    }
    
    /**
     * 登录
     * @param username
     * @param password
     */
    private void login(final String username ,final String password){
    	// A missing name or password skips the request and re-enables the buttons.
    	if (username != null && password != null) {
    		showDialog("加載中...", false);
    		new Thread(new Runnable() {
    			
    			@Override
    			public void run() {
    				UserManager userManager = new UserManager(context, handler);
    				JSONObject result = userManager.login(username, password);
    				loginResult(result);
    			}
    		}).start();
		} else {
			dismissDialog();
		}
    }
    
    /**
     * 登录结果
     * @param result
     */
    void loginResult(JSONObject result){
    	// Runs on a worker thread, so it only builds a message and leaves all UI work to
    	// LoginHandler. Codes: 1 login succeeded, 2 refused or unparsable reply, 3 no reply, 4 a
    	// quick-login account was issued and must now be logged in.
    	Message msg = new Message();
    	if (result != null) {
    		Bundle bundle = new Bundle();
			User user = userManager.parseJSON(result);
			// The parsed user, possibly null, replaces the shared current user even when the login
			// failed.
			UserManager.currentP7725User = user;
			bundle.putSerializable("user", user);
			msg.setData(bundle);
			
			//判断返回的信息
			if (user != null && user.getCode() == 1) {
				
				Print.out("普通登录结果："+user.getCode());
	    		//登录信息处理
    			OtherManager.rememberCurrentUserName(context, user.getUsername());
    			UserDeclare.setUser(user);
    			UserDeclare.saveUserToSP(context, result);//保存用户信息
    			
				msg.what = 1;
			} else if(user != null && user.getCode() == 2){
				Print.out("快速登录结果："+user.getCode());
				
				// The new quick-login reply is saved as unbound, so a later quick login finds it
				// in quickLoginResult without sending a new request.
				userManager.saveQuickLoginData(result.toString(), false);
				
				msg.what = 4;
			} else {
				msg.what = 2;
			}
		} else {
			msg.what = 3;
		}
    	handler.sendMessage(msg);

    }

	/**
	 * Compares only the language code, so every English region counts.
	 */
	private boolean isEn() {
		Locale locale = getResources().getConfiguration().locale;
		return locale.getLanguage().endsWith("en");
	}

	/**
	 * Fetches and parses the runtime configuration on its own thread. The UserManager it uses has
	 * no handler, so nothing is reported back to this screen.
	 */
	private void getSdkRuntimeConf() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserManager manager = new UserManager(context, null);
				String result = manager.getSdkRuntimeConf();
				manager.parseCof(result);
			}
		}).start();
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first because setupView and addListener use context and the handler.
        init();
        setupView();
        addListener();

        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        // A session kept from an earlier screen is reused. Otherwise the one saved in
        // onSaveInstanceState is restored, and as a last resort a new one is made. It is then set
        // active, so onStart, onStop and onActivityResult find an active session.
        Session session = Session.getActiveSession();
        if (session == null) {
            if (savedInstanceState != null) {
            	session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
            }
            if (session == null) {
            	session = new Session(this);
            }
            Session.setActiveSession(session);
        }
        
        // Each lifecycle step is also forwarded to the third-party plugin container and, when the
        // stored listener is an ILoginSDKEventsListener, to that listener.
        ThirdPartySDKPluginsContainer.getSingleton().onCreate();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so session changes reach updateView only while
        // the activity is visible.
        Session.getActiveSession().addCallback(statusCallback);
        
		if (lastCallBack instanceof ILoginSDKEventsListener) {
			((ILoginSDKEventsListener)lastCallBack).onStart();
		}
		ThirdPartySDKPluginsContainer.getSingleton().onStart();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Activation here and deactivation in onPause use the same Facebook app id from resources.
    	AppEventsLogger.activateApp(context, getResources().getString(
				RHelper.getStringResIDByName(context, "com_7725_facebookSdkApplicationId")));
    	
    	if (lastCallBack instanceof ILoginSDKEventsListener) {
			((ILoginSDKEventsListener)lastCallBack).onResume();
		}
    	ThirdPartySDKPluginsContainer.getSingleton().onResume();
    };
    
    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(context, getResources().getString(
				RHelper.getStringResIDByName(context, "com_7725_facebookSdkApplicationId")));
        
		if (lastCallBack instanceof ILoginSDKEventsListener) {
			((ILoginSDKEventsListener)lastCallBack).onPause();
		}
		ThirdPartySDKPluginsContainer.getSingleton().onPause();
    };

    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(statusCallback);
        
		if (lastCallBack instanceof ILoginSDKEventsListener) {
			((ILoginSDKEventsListener)lastCallBack).onStop();
		}
		ThirdPartySDKPluginsContainer.getSingleton().onStop();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivity = false;
        // Clearing the static context makes isAlive return false once the activity is gone.
        context = null;
        
		ThirdPartySDKPluginsContainer.getSingleton().onDestroy();
    }
    
    @Override
	public void onBackPressed(){
    	super.onBackPressed();
    	
		ThirdPartySDKPluginsContainer.getSingleton().onBackPressed();
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the Facebook login screen to the session, which then changes state
        // and calls statusCallback.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        // Saved here so that onCreate can restore the session after the activity is recreated.
        Session.saveSession(session, outState);
    }

    /**
     * Every state change, failures included, goes through updateView, which acts only when the
     * session is open.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            updateView();
        }
    }

    /**
     * Chains two Graph requests: the business ids first, then the user profile. Only when both
     * return does SubmitRunnable send the user id, the profile JSON and the ids JSON to the
     * server. A missing first reply posts code 3, which shows the generic failure.
     */
    private void updateView() {
        final Session session = Session.getActiveSession();
        if (session.isOpened()) {
        	showDialog("加載中...", true);
            new Request(session, "/me/ids_for_business", null, HttpMethod.GET, 
            		new Request.Callback() {
						
						@Override
						public void onCompleted(Response response) {
							if (response.getGraphObject() == null) {
								handler.sendEmptyMessage(3);
								return;
							}
							final String fbids = response.getGraphObject().getInnerJSONObject().toString();
							// task stays set after the first request, so later state changes do
							// not query again until a reply or the dialog's back press clears it.
							if (task == null) {
								task = Request.newMeRequest(session, 
										new Request.GraphUserCallback() {
									
									@Override
									public void onCompleted(GraphUser user, Response response) {
										if (user != null) {
											final String openuid = user.getId();
											final String openidinfo = user.getInnerJSONObject().toString();
											
											Print.out("openuid: " + openuid);
											Print.out("openidinfo: " + openidinfo);
											Print.out("fbids: " + fbids);
											
											String appVersion = Settings.getAppVersion();
											Print.out("!!!!!!!!!!!!!!!!!"+appVersion);
											
											// Prevents a second submit if another state change
											// reaches this point while one is in flight.
											if (!isLogining) {
												showDialog("正在登入...", false);
												isLogining = true;
												new Thread(new SubmitRunnable(openuid, openidinfo, fbids)).start();	
											}
										}
										
									}
								}).executeAsync();
							}
						}
					}).executeAsync();
        }
    }

    /**
     * With no session, or one that is already opened or closed, a new active session is opened
     * with the login UI allowed. A session that is only created is opened for read with the
     * user_friends permission. Either way statusCallback receives the outcome.
     */
    private void onClickLogin() {
        Session session = Session.getActiveSession();
        if (session == null || session.isOpened() || session.isClosed()) {
        	Session.openActiveSession(this, true, statusCallback);
        } else {
            Session.OpenRequest req = new Session.OpenRequest(this);
            req.setPermissions("user_friends");
            req.setCallback(statusCallback);
            session.openForRead(req);
        }
    }

	
	/**
	 * The dialog is built once and reused, so isCancelable only counts on the first call. A later
	 * call changes the message and disables the buttons only when the dialog is not already
	 * showing; during a quick login followed by code 4, the dialog stays as it is.
	 */
	void showDialog(String message, boolean isCancelable){
		if (dialog == null) {
			dialog = new ProgressDialog(context) {

				@Override
				public void onBackPressed() {
					super.onBackPressed();
					// Backing out of the dialog cancels the pending Facebook user request and
					// re-enables the login buttons.
					if (task != null) {
						task.cancel(true);
						if (task.isCancelled()) {
							isLogining = false;
							btn_to_fblogin.setEnabled(true);
							btn_to_login.setEnabled(true);
							btn_to_quick_login.setEnabled(true);
							task = null;
						}
					}
				}
			
			};
			if (!isCancelable) {
				dialog.setCancelable(false);
			}
			dialog.setCanceledOnTouchOutside(false);
		}
		
		if (!dialog.isShowing()) {
			dialog.setMessage(message);
			dialog.show();
			btn_to_fblogin.setEnabled(false);
			btn_to_login.setEnabled(false);
			btn_to_quick_login.setEnabled(false);
		}
    }
	
	/**
	 * The buttons are re-enabled even when no dialog exists or it is already hidden, and errors
	 * from dismiss are ignored.
	 */
	void dismissDialog(){
    	if (dialog != null) {
    		if (dialog.isShowing()) {
    			try {
    				dialog.dismiss();
    			} catch (Exception e) {}
			}
		}
    	btn_to_fblogin.setEnabled(true);
		btn_to_login.setEnabled(true);
		btn_to_quick_login.setEnabled(true);
    }
	
	
    
    /**
     * Acts on the instance recorded in the static context, which is only set between init and
     * onDestroy.
     */
    public static void kill(){
    	((Activity)context).finish();
    }

    public static boolean isAlive(){
        	return context != null;
    }
    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Consuming the back key keeps the user on this screen. The progress dialog handles its
 		// own back press separately.
 		if(keyCode == KeyEvent.KEYCODE_BACK){
 			return true;
 		}else{
 			return super.onKeyDown(keyCode, event);
 		}
 	}
    
    /**
	 * Opens LoginProActivity for result.
	 * 
	 * @param requestCode
	 *            Request code used to start the activity and to dispatch the
	 *            login result.
	 * @param callBack
	 *            ITopSDKEventsListener object to call after user login
	 *            successfully.
	 * @param activity
	 *            The activity who starts this LoginProActivity.
	 */
	public static void login(int requestCode,ITopSDKEventsListener callBack,Activity activity) {
		Intent intent = new Intent(activity, LoginProActivity.class);

		// Stored before starting, so the new instance, the handler and succeed all see this
		// listener and code. A later call replaces them.
		lastCallBack = callBack;
		lastRequestCode = requestCode;

		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Dispatches the result of login to the registered ITopSDKEventsListener.
	 */
	public static void succeed(Intent data) {
		// Delivers data to the listener from the most recent login call.
		lastCallBack.onEventDispatch(lastRequestCode, data) ;
	}



    @SuppressLint("HandlerLeak")
	final class LoginHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message clears isLogining and task first, whatever its code.
            isLogining = false;
            task = null;
            
            Bundle bundle = msg.getData();
            User user = (User) bundle.getSerializable("user");
            
            switch(msg.what){
            // Success starts the heartbeat, sends the user back with a blank name and closes the
            // screen.
            case 1:
            	dismissDialog() ;
            	HeartManager.getHeartManager(context).startHeartbeat();
            	
            	Intent intent = new Intent();
            	// The name is blanked after loginResult or SubmitRunnable has already remembered it
            	// with OtherManager.
            	user.setUsername("");
				intent.putExtra("user",user);
				if (lastCallBack != null) {
					lastCallBack.onEventDispatch(lastRequestCode, intent) ;
				}
            	finish();
                break ;
            case 2:
            	dismissDialog();
            	if (user == null) {
            		Toasts.makeText(context, RHelper.getStringResIDByName(context, "p7725_sdk_hint_login_fail"));
            		break;
            	}
            	Toasts.makeText(context, user.getMessage());
            	break;
            // Code 4 carries the newly issued quick-login user. Logging in with its name and
            // password reuses the dialog that is already showing.
            case 4:
            	login(user.getUsername(), user.getPassword());
            	break;
            // No reply from the server, or none from the first Graph request.
            case 3:
            	dismissDialog();
            	Toasts.makeText(context, RHelper.getStringResIDByName(context, "p7725_sdk_hint_login_fail"));
            	
            	break;
            }
        }}
    
    /**
     * Runs the server login for a Facebook user on a worker thread and posts code 1 only when the
     * reply's code is 6; on that path it also calls OtherManager.setAuto with true.
     */
    private final class SubmitRunnable implements Runnable{
		
		String openuid;
		String openidinfo;
		String fbids;
		public SubmitRunnable(String openuid, String openidinfo, String fbids) {
			this.openuid = openuid;
			this.openidinfo = openidinfo;
			this.fbids = fbids;
		}
		
		@Override
		public void run() {
			UserManager userManager = new UserManager(context, handler);
			JSONObject result = userManager
					.openLogin(openuid, openidinfo, fbids);
			if (result != null) {
				Message msg =Message.obtain();
				
				Bundle bundle = new Bundle();
				User user = userManager.parseJSON(result);
				UserManager.currentP7725User = user;
				
				// Facebook logins treat code 6 as success, unlike code 1 in loginResult.
				if (user != null && user.getCode() == 6) {
					msg.what = 1;
					
					OtherManager.rememberCurrentUserName(context, user.getUsername());
		        	OtherManager.setAuto(context, true);
					UserDeclare.setUser(user);
					UserDeclare.saveUserToSP(context, result);//保存用户信息
				} else {
					msg.what = 2;
				}
				bundle.putSerializable("user", user);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				// A null reply becomes code 3, which shows the generic failure text.
				handler.sendEmptyMessage(3);
			}
			
    	}
	
}; 


}

/*
 * Drives the member tab of MainActivity: it switches among the login, register and member panels,
 * checks registration input, and turns API replies into toasts and count badges. initViews must
 * run before any show method, because it binds the header buttons, register fields and rows those
 * methods use, and gives each row a listener that holds this controller. showMemberView loads
 * loginInfo, which login() and showLoginView then read. A successful login saves the user, starts
 * FavoriteSyncThread and then, depending on the public static jump flags, stores cart ids, opens a
 * pending product or redraws the member panel. Registration success sends the new credentials
 * through the same login() path.
 */
package com.veldania.flymall.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldania.flymall.AppContext;
import com.veldania.flymall.ConfigStore;
import com.veldania.flymall.api.ApiCallback;
import com.veldania.flymall.api.ApiClient;
import com.veldania.flymall.common.SystemUtils;
import com.veldania.flymall.db.FavoriteDao;
import com.veldania.flymall.bean.LoginInfo;
import com.veldania.flymall.model.RegisterResult;
import com.veldania.flymall.util.DeviceUtils;
import com.veldania.flymall.util.StringHelper;
import com.veldania.flymall1004216.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class MemberController implements View.OnClickListener, ApiCallback {
	/**
	 * Last unread-bulletin count parsed by getSendBulletinsCountSuccess.
	 */
	private int bulletinCount;
	/**
	 * Package-visible so RegisterClickListener can show it; showLoginView and showMemberView hide
	 * it again.
	 */
	Button backButton;
	AppContext appContext;
	Button loginButton;
	private Button logoutButton;
	TextView titleView;
	private RelativeLayout registerRow;
	private TableRow unpayOrderRow, allOrderRow, addressRow, bulletinRow, commentRow, favoriteRow, passwordRow;
	private EditText regUsername, regPwd1, regPwd2;
	/**
	 * Reloaded from appContext in showMemberView. login() sends its username and password, and a
	 * successful login copies its username and auto-login flag into the server's reply.
	 */
	LoginInfo loginInfo;
	public boolean registerMode = false;
	MainActivity activity;
	/**
	 * Shared client that also receives this controller's callbacks; FavoriteSyncThread uses it
	 * from a background thread. It is reset before each batch of requests.
	 */
	ApiClient api;
	/**
	 * Ids of the favorites FavoriteSyncThread is uploading, kept so
	 * synchronizeUserFavoritesSuccess marks exactly that batch as synced.
	 */
	List<Long> uploadingFavoriteIds;
	/**
	 * Shown while registration runs; dismissed by onRequestDone and checkRegisterSuccess.
	 */
	private ProgressDialog progressDialog;
	private int unpayOrderCount;
	
	/**
	 * Both the shared ApiClient and the ProgressDialog are bound to this controller and the
	 * activity at construction.
	 */
	public MemberController(MainActivity activity) {
		this.activity = activity;
		api = new ApiClient(this);
		appContext = AppContext.getInstance();
		progressDialog = new ProgressDialog(this.activity);
	}

	/**
	 * Nothing happens when no view has focus; otherwise the soft keyboard for the focused view's
	 * window is closed.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = activity.getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * When true, a successful login only stores cartIds under "cartIds" and shows no member panel
	 * or toast; it is not cleared here.
	 */
	public static boolean needGoCartAction = false;
	public static List<String> cartIds = null;
	/**
	 * Read only when needGoCartAction is false. It is cleared on use, so the pending product opens
	 * once.
	 */
	public static boolean productJumpPending = false;
	public static long pendingProductId = 0;

	/**
	 * Requires loginInfo to be non-null with its credentials filled, either by showMemberView or
	 * by checkRegisterSuccess. The third argument is sent as null.
	 */
	final void login() {
		api.reset();
		api.kunMallLogin(loginInfo.getUsername(), loginInfo.getPassword(), null,
				getDeviceId(), "3.0");
	}
	
	/**
	 * Any exception leaves the empty default, so a device-id failure does not block login.
	 */
	private static String getDeviceId(){
		String deviceId = "";
		try{
			deviceId = DeviceUtils.getDeviceId(AppContext.getInstance());
		} catch (Exception e){
			
		}
		return deviceId;
	}
	
	/**
	 * 同步收藏夹
	 */
	private void syncFavorites(){
		// Each call starts a new thread, so the database read and upload stay off the UI thread.
		new FavoriteSyncThread(this).start();
	}

	/**
	 * Status 0 is success; statuses 1 to 6 each hide the keyboard, show a message and clear login
	 * data, with 1, 5 and 6 sharing the account-not-exist text. Any other status does nothing.
	 */
	public final void checkLoginSuccess(LoginInfo loginInfo) {
		Log.i("login back",
				JSON.toJSONString(loginInfo));
		// Captured before saveLoginInfo, so the success toast appears only when the user was
		// logged out beforehand.
		boolean isLogoutBefore = !appContext.isLoggedIn();
		switch (loginInfo.getStatus()) {
		case 0:// 登陆成功
			// The reply object is saved with the username and auto-login choice held in
			// this.loginInfo.
			loginInfo.setUsername(this.loginInfo.getUsername());
			loginInfo.setAutoLogin(this.loginInfo.isAutoLogin());
			appContext.saveLoginInfo(loginInfo);
			syncFavorites();
			hideKeyboard();

			if (needGoCartAction) {
				SystemUtils.putSerializable(activity, "cartIds",
						(Serializable) cartIds);

			} else if (productJumpPending) {
				// Cleared before opening so a later login does not reopen the same product.
				productJumpPending = false;
				ProductActivity.loginAction = 5;
				SystemUtils.openProduct(activity, pendingProductId);
			} else {
				showMemberView();
				if (isLogoutBefore) {
					SystemUtils.showToast(activity, activity.getResources()
							.getString(R.string.loginActivity_login_success));
				}
			}
			break;
		case 1:// 账户不存在
			hideKeyboard();
			SystemUtils.showToast(
					activity,
					activity.getResources().getString(
							R.string.loginActivity_account_not_exist));
			appContext.clearLoginData();
			break;
		case 2:// 账户密码错误
			hideKeyboard();
			SystemUtils.showToast(
					activity,
					activity.getResources().getString(
							R.string.loginActivity_account_pwd_error));
			appContext.clearLoginData();
			break;
		case 3:// 账户状态错误
			hideKeyboard();
			SystemUtils.showToast(
					activity,
					activity.getResources().getString(
							R.string.loginActivity_account_state_error));
			appContext.clearLoginData();
			break;
		case 4:// 会话错误
			hideKeyboard();
			SystemUtils.showToast(
					activity,
					activity.getResources().getString(
							R.string.loginActivity_session_error));
			appContext.clearLoginData();
			break;
		case 5:// 账号不存在
			hideKeyboard();
			SystemUtils.showToast(
					activity,
					activity.getResources().getString(
							R.string.loginActivity_account_not_exist));
			appContext.clearLoginData();
			break;
		case 6:// 账号不存在
			hideKeyboard();
			SystemUtils.showToast(
					activity,
					activity.getResources().getString(
							R.string.loginActivity_account_not_exist));
			appContext.clearLoginData();
			break;
		}

	}

	/**
	 * Requires initViews and a non-null loginInfo. A stored username is prefilled with the
	 * password blanked and auto-login ticked.
	 */
	private void showLoginView() {
		activity.findViewById(R.id.login).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.register).setVisibility(View.GONE);
		activity.findViewById(R.id.member).setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
		logoutButton.setVisibility(View.GONE);
		titleView.setText(R.string.loginActivity_login);
		backButton.setVisibility(View.GONE);
		clearInputs();
		if (StringHelper.isNotEmpty(loginInfo.getUsername())) {
			((EditText) activity.findViewById(R.id.et_login_username))
					.setText(loginInfo.getUsername());
			((EditText) activity.findViewById(R.id.et_login_pwd)).setText("");
			((CheckBox) activity.findViewById(R.id.et_login_auto)).setChecked(true);

		}

	}

	/**
	 * Member panel when logged in, otherwise the login form. Also requests the unpaid-order,
	 * awaiting-comment and unread-bulletin counts.
	 */
	final void showMemberView() {
		// Reloaded on every call so that a login or logout since the last draw is reflected.
		loginInfo = appContext.getLoginInfo();
		Log.e("login",
				"showMemberView   loginInfo"
						+ loginInfo.toString());
		Log.e("login",
				"showMemberView   islogin"
						+ appContext.isLoggedIn());
		if (appContext.isLoggedIn()) {

			titleView.setText(R.string.user_center);
			LinearLayout memberView = (LinearLayout) activity
					.findViewById(R.id.member);
			TextView tv_username = (TextView) memberView
					.findViewById(R.id.user_name);
			TextView tv_userlevel = (TextView) memberView
					.findViewById(R.id.user_level);
			tv_username.setText(loginInfo.getUname());
			tv_userlevel.setText(loginInfo.getLevel());

			activity.findViewById(R.id.member).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.login).setVisibility(View.GONE);
			activity.findViewById(R.id.register).setVisibility(View.GONE);

			logoutButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			if (appContext.isLoggedIn()) {
				api.reset();
				// Two count requests follow one reset. loadUnPayOrderCountSuccess and
				// loadCanCommentGdCountSuccess turn such counts into badges.
				api.loadUnPayOrderCount(loginInfo.getUid());
				api.loadCanCommentGdCount(loginInfo.getUid());
			}

			if (appContext.isLoggedIn()) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The end of the unread window is stored as the current time under a per-uid key,
				// before the window is read back.
				ConfigStore.getInstance(activity).setProperty(
						"endTimeBulletin_" + appContext.getUid(),
						dateFormat.format(new Date()));

				// 获得未读数
				String startTimeBulletin = ConfigStore.getInstance(activity)
						.getProperty(
								"startTimeBulletin_" + appContext.getUid());
				String endTimeBulletin = ConfigStore.getInstance(activity)
						.getProperty("endTimeBulletin_" + appContext.getUid());
				// 如果startTimeBulletin_uid为空则为其赋值
				if (StringHelper.isBlank(startTimeBulletin)) {
					ConfigStore.getInstance(activity).setProperty(
							"startTimeBulletin_" + appContext.getUid(),
							dateFormat.format(new java.util.Date(0, 0, 1, 0, 0, 0)));
					startTimeBulletin = ConfigStore.getInstance(activity)
							.getProperty(
									"startTimeBulletin_" + appContext.getUid());
				}
				System.out.println("MemeberScrollView:::::start:::::"
						+ startTimeBulletin + "end:::::" + endTimeBulletin);
				// Sent as {status:1, start, end}; both times use the yyyy-MM-dd HH:mm:ss format.
				JSONObject jsonMap = new JSONObject();
				jsonMap.put("status", 1);
				jsonMap.put("start", startTimeBulletin);
				jsonMap.put("end", endTimeBulletin);
				System.out.println("bulletin data :::::: " + jsonMap);
				api.reset();
				api.getSendBulletinsCount(jsonMap);
			}

			clearInputs();
		} else {
			showLoginView();
		}
	}

	/**
	 * Clears only the three register fields, which initViews must already have bound.
	 */
	private void clearInputs() {
		regUsername.setText("");
		regPwd1.setText("");
		regPwd2.setText("");

	}

	/**
	 * Returns this for chaining. The back button and the register submit button both route to this
	 * class's onClick; every other row gets its own listener holding this controller.
	 */
	public final MemberController initViews() {
		titleView = (TextView) activity.findViewById(R.id.main_head_title);
		loginButton = (Button) activity.findViewById(R.id.head_login_btn);
		logoutButton = (Button) activity.findViewById(R.id.head_logout_btn);
		backButton = (Button) activity.findViewById(R.id.head_back_btn);
		registerRow = (RelativeLayout) activity
				.findViewById(R.id.rl_user_register);
		backButton.setOnClickListener(this);
		registerRow.setOnClickListener(new RegisterClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		regUsername = (EditText) activity.findViewById(R.id.et_reg_username);
		regPwd1 = (EditText) activity.findViewById(R.id.et_reg_pwd1);
		regPwd2 = (EditText) activity.findViewById(R.id.et_reg_pwd2);
		activity.findViewById(R.id.btn_register).setOnClickListener(this);
		unpayOrderRow = (TableRow) activity.findViewById(R.id.user_unpay_order_tablerow);
		allOrderRow = (TableRow) activity.findViewById(R.id.user_all_order_tablerow);
		addressRow = (TableRow) activity.findViewById(R.id.user_address_tablerow);
		bulletinRow = (TableRow) activity.findViewById(R.id.user_bulletin_tablerow);
		favoriteRow = (TableRow) activity.findViewById(R.id.user_favorite_tablerow);
		passwordRow = (TableRow) activity.findViewById(R.id.user_password_tablerow);
		commentRow = (TableRow) activity.findViewById(R.id.user_comment_tablerow);
		unpayOrderRow.setOnClickListener(new UnpayOrderClickListener(this));
		allOrderRow.setOnClickListener(new AllOrderClickListener(this));
		addressRow.setOnClickListener(new AddressClickListener(this));
		bulletinRow.setOnClickListener(new BulletinClickListener(this));
		favoriteRow.setOnClickListener(new FavoriteClickListener(this));
		passwordRow.setOnClickListener(new PasswordClickListener(this));
		commentRow.setOnClickListener(new CommentClickListener(this));
		return this;
	}

	/**
	 * Dismisses the dialog after any request, whatever the result text.
	 */
	@Override
	public final void onRequestDone(String ErrMsg_OR_Result) {

		// 关闭
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public final MemberController refresh() {
		showMemberView();
		return this;
	}

	/**
	 * Shows the login form only when AppContext.counter equals 3; otherwise nothing changes.
	 */
	public final void resetIfLoggedOut() {
		if (AppContext.counter == 3) {
			showLoginView();
		}
	}

	/**
	 * The dialog is dismissed first for every status. Status 1 logs in with the trimmed register
	 * fields, overwriting loginInfo's credentials, so loginInfo must be non-null. Statuses 2 to 6
	 * only show a message, and other statuses show nothing.
	 */
	public final void checkRegisterSuccess(RegisterResult registerResult) {
		progressDialog.dismiss();
		switch (registerResult.getStatus()) {
		case 1:// 注册成功

			hideKeyboard();
			SystemUtils.showToast(activity, activity.getResources().getString(
					R.string.register_success));
			this.loginInfo.setUsername(regUsername.getText().toString().trim());
			this.loginInfo.setPassword(regPwd1.getText().toString().trim());
			login();
			break;
		case 2:// 用户名或密码为空
			hideKeyboard();
			SystemUtils.showToast(activity, activity.getResources().getString(
					R.string.username_or_password_empty));
			break;
		case 3:// 已注册
			hideKeyboard();
			SystemUtils.showToast(activity, activity.getResources().getString(
					R.string.email_already_exist));
			break;
		case 4:// 邮箱长度错误
			hideKeyboard();
			SystemUtils.showToast(activity, activity.getResources().getString(
					R.string.email_length_error));
			break;
		case 5:// 邮箱格式错误
			hideKeyboard();
			SystemUtils.showToast(activity, activity.getResources().getString(
					R.string.email_format_error));
			break;
		case 6:// 密码长度错误
			hideKeyboard();
			SystemUtils.showToast(activity, activity.getResources().getString(
					R.string.pwd_length_error));
			break;
		}

	}

	// 显示公告未读数
	public final void getSendBulletinsCountSuccess(String content) {
		// Integer.valueOf throws NumberFormatException on non-numeric content. For example, "4"
		// shows a badge reading 4, while "0" or a negative value hides it.
		bulletinCount = Integer.valueOf(content);
		LinearLayout memberView = (LinearLayout) activity
				.findViewById(R.id.member);
		TextView tv_bulletincount = (TextView) memberView
				.findViewById(R.id.user_bulletin_num_textview);
		if (bulletinCount > 0) {
			tv_bulletincount.setText(String.valueOf(bulletinCount));
			tv_bulletincount.setVisibility(View.VISIBLE);
		} else {
			tv_bulletincount.setVisibility(View.GONE);
		}

	}

	// 显示可评论商品数量
	public final void loadCanCommentGdCountSuccess(String content) {
		// Uses the same parsing and badge rule as the bulletin count, applied to the comment
		// badge.
		int comment_count = Integer.valueOf(content);
		LinearLayout memberView = (LinearLayout) activity
				.findViewById(R.id.member);
		TextView tv_comment_count = (TextView) memberView
				.findViewById(R.id.user_comment_num_textview);
		if (comment_count > 0) {
			tv_comment_count.setText(comment_count + "");
			tv_comment_count.setVisibility(View.VISIBLE);
		} else {
			tv_comment_count.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View v) {
		// head_back_btn returns to the login form. btn_register runs the checks below in order;
		// the first failure shows one toast and stops, so no request is sent.
		switch (v.getId()) {
		case R.id.head_back_btn:
			showLoginView();
			break;

		case R.id.btn_register:
			boolean isCheckUsrName = true;
			String editUsername = regUsername.getText().toString().trim();
			// The username must be non-empty, pass StringHelper.isEmail and be at most 64
			// characters after trimming.
			if (TextUtils.isEmpty(editUsername)) {
				hideKeyboard();
				SystemUtils.showToast(
						activity,
						activity.getResources().getString(
								R.string.email_no_empty));
				isCheckUsrName = false;
			} else {
				if (!StringHelper.isEmail(regUsername.getText().toString()
						.trim())) {
					hideKeyboard();
					SystemUtils.showToast(
							activity,
							activity.getResources().getString(
									R.string.email_format_error));
					isCheckUsrName = false;
				} else if (editUsername.length() > 64) {
					hideKeyboard();
					SystemUtils.showToast(
							activity,
							activity.getResources().getString(
									R.string.email_length_error));
					isCheckUsrName = false;
				}
		
			}
			if (isCheckUsrName) {
				boolean isCheckPwd = true;
				String editPassword = regPwd1.getText().toString().trim();
				if (TextUtils.isEmpty(editPassword)) {
					hideKeyboard();
					SystemUtils.showToast(
							activity,
							activity.getResources().getString(
									R.string.pwd_no_empty));
					isCheckPwd = false;
				} else {
					// Passwords of 1 to 32 characters after trimming are accepted; 33 or more are
					// rejected.
					if (editPassword.length() <= 0 || editPassword.length() > 32) {
						hideKeyboard();
						SystemUtils.showToast(
								activity,
								activity.getResources().getString(
										R.string.pwd_length_error));
						isCheckPwd = false;
					} 
					
				}
				if (isCheckPwd) {
					boolean isCheckPwdTwice = true;
					String editpwd2 = regPwd2.getText().toString().trim();
					// The confirmation must be non-empty and equal to the first password after
					// both are trimmed, so "pw" and "pw " match.
					if (!TextUtils.isEmpty(editpwd2)) {
						if (!editpwd2.equals(regPwd1.getText().toString()
								.trim())) {
							hideKeyboard();
							SystemUtils.showToast(
									activity,
									activity.getResources().getString(
											R.string.twice_pwd_error));
							isCheckPwdTwice = false;
						}

					} else {
						hideKeyboard();
						SystemUtils.showToast(
								activity,
								activity.getResources().getString(
										R.string.twice_pwd_error));
						isCheckPwdTwice = false;
					}
					if (isCheckPwdTwice) {
						progressDialog.setMessage(activity.getResources()
								.getString(R.string.user_registering));
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();

						String userName = regUsername.getText().toString()
								.trim();
						String password = regPwd1.getText().toString().trim();

						// A new ApiClient, separate from the shared api, sends the registration
						// and still reports back to this controller.
						ApiClient registerApi = new ApiClient(this);
						registerApi.reset();
						registerApi.checkRegister(userName, password);

					}

				}

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Marks as synced the ids FavoriteSyncThread stored before sending, so favorites outside that
	 * batch stay unsynced.
	 */
	public final void synchronizeUserFavoritesSuccess(String str) {
		Log.i("synchronizeUserFavorites", "同步商品收藏夹回调");
		FavoriteDao.markSynced(uploadingFavoriteIds);

	}
	
	
	
	public final void loadUnPayOrderCountSuccess(String content) {

        // Uses the same parsing and badge rule as the bulletin count, applied to the unpaid-order
        // badge.
        unpayOrderCount = Integer.valueOf(content);

        LinearLayout memberView = (LinearLayout) activity.findViewById(R.id.member);
        TextView tv_unpay_order_count = (TextView) memberView.findViewById(R.id.user_unpay_order_num_textview);
        if(unpayOrderCount > 0){
        	tv_unpay_order_count.setText(String.valueOf(unpayOrderCount));
        	tv_unpay_order_count.setVisibility(View.VISIBLE);
        }else{
        	tv_unpay_order_count.setVisibility(View.GONE);
        }
	}
	
	/**
	 * kunMall 登录回调方法
	 */
	public final void kunMallLoginSuccess(String result){
		// The reply must carry a "user" object, because it is parsed before result is checked.
		// fastjson's getIntValue gives 0 for a missing key, so a reply without "result" takes the
		// failure branch. Values other than 0 and 1 do nothing.
		JSONObject jsonMap = JSON.parseObject(result);
		Log.i("login back", JSON.toJSONString(jsonMap));
		// 0是错误，1是成功
		int kunMallResult = jsonMap.getIntValue("result");
		int code = jsonMap.getIntValue("code");
		
		LoginInfo loginInfo = JSON.parseObject(jsonMap.getJSONObject("user").toJSONString(),
				LoginInfo.class);
		
		boolean isLogoutBefore = !appContext.isLoggedIn();
		switch (kunMallResult) {
		case 1:// 登陆成功
			// Unlike checkLoginSuccess, this path also clears appContext's refresh flag before
			// saving the user. The redirect logic after it matches checkLoginSuccess.
			appContext.setNeedsRefresh(false);
			loginInfo.setUsername(this.loginInfo.getUsername());
			loginInfo.setAutoLogin(this.loginInfo.isAutoLogin());
			appContext.saveLoginInfo(loginInfo);
			syncFavorites();
			hideKeyboard();

			if (needGoCartAction) {
				SystemUtils.putSerializable(activity, "cartIds", (Serializable) cartIds);

			} else if (productJumpPending) {
				productJumpPending = false;
				ProductActivity.loginAction = 5;
				SystemUtils.openProduct(activity, pendingProductId);
			} else {
				showMemberView();
				if(isLogoutBefore){
					SystemUtils.showToast(activity, activity.getResources().getString(R.string.loginActivity_login_success));
				}
			}
			break;
		case 0:// 登陆失败
			// Failure shows a fixed toast and clears login data. Codes 500, 501 and 502 only add a
			// log line.
			hideKeyboard();
			SystemUtils.showToast(activity, "登录失败");
			if(code == 500){
				Log.e("login","  error 500 ---业务异常");
			}else if(code==501){
				Log.e("login"," error 501 ---参数错误");
			}else if(code==502){
				Log.e("login"," error 502 ---调用搜悦登录接口异常");
			}

			appContext.clearLoginData();
			break;
		}
		
		
	}
}

/*
 * Shows a splash screen that fades in over two seconds, then opens MainActivity and finishes
 * itself. If the launching intent carries extras, it first stores a login TYPE and starts a login
 * through ApiClient, whose callback kunLoginSuccess either saves the returned user into AppContext
 * or clears it. redirectTo merges stored cookie parts into one setting and starts StartThread.
 * setupBanner builds a paged intro whose dot indicator follows currentPage and whose last page
 * reveals the skip button.
 */
package com.veldania.flymall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldania.flymall.activity.MainActivity;
import com.veldania.flymall.api.ApiCallback;
import com.veldania.flymall.api.ApiClient;
import com.veldania.flymall.bean.LoginInfo;
import com.veldania.flymall.common.SystemUtils;
import com.veldania.flymall.db.FavoriteDao;
import com.veldania.flymall.manager.PointManager;
import com.veldania.flymall.util.PreferenceUtil;
import com.veldania.flymall.util.StringHelper;
import com.veldania.flymall1004216.R;

import java.util.List;

public class AppStart extends Activity implements ApiCallback {

	ViewPager viewPager;
	LinearLayout pointContainer;
	ImagePagerAdapter adapter;
	ImageView skipButton;
	ApiClient loginService;
	List<Long> uploadingFavoriteIds;
	private PreferenceUtil prefs;
	Integer[] lunboImages = null;
	/**
	 * currentPage is the index of the highlighted dot; pageCount is the number of banner pages and
	 * dots.
	 */
	int currentPage = 0, pageCount = 0;
	GestureDetector gestureDetector = null;

	private AppContext appContext;
	
	PointManager pointManager = new PointManager();
	
	/**
	 * Finishing after the start keeps the splash out of the back stack.
	 */
	final void goToMain() {
		Intent mainIntent = new Intent(AppStart.this, MainActivity.class);
		startActivity(mainIntent);
		finish();
	}
	
	protected final void setupBanner() {
		// The count comes from a string resource, so a non-numeric value makes Integer.valueOf
		// throw. Only 1 to 4 map to images; "0" or "5", for example, leaves lunboImages null.
		pageCount = Integer.valueOf(AppContext.getInstance().getString(
				R.string.app_lunbo_count));

		switch (pageCount) {
		case 1:
			lunboImages = new Integer[] { R.drawable.lunbo_0, };
			break;
		case 2:
			lunboImages = new Integer[] { R.drawable.lunbo_0,
					R.drawable.lunbo_1, };
			break;
		case 3:
			lunboImages = new Integer[] { R.drawable.lunbo_0,
					R.drawable.lunbo_1, R.drawable.lunbo_2, };
			break;
		case 4:
			lunboImages = new Integer[] { R.drawable.lunbo_0,
					R.drawable.lunbo_1, R.drawable.lunbo_2, R.drawable.lunbo_3, };
			break;
		default:
			break;
		}

		// With no images, the banner is skipped and the main screen opens directly.
		if (lunboImages == null || lunboImages.length == 0) {
			goToMain();
			return;
		}

		View mainView = View.inflate(this, R.layout.start_lunbo, null);
		setContentView(mainView);

		gestureDetector = new GestureDetector(this, new GestureListener());

		viewPager = (ViewPager) findViewById(R.id.lunbo_imgs);
		skipButton = (ImageView) findViewById(R.id.lunbo_skip);
		viewPager.setOnTouchListener(new TouchListener());

		pointContainer = (LinearLayout) findViewById(R.id.lunbo_point_linear);
		adapter = new ImagePagerAdapter(this);
		adapter.setImages(lunboImages);
		viewPager.setAdapter(adapter);
		skipButton.setOnClickListener(new SkipClickListener());
		viewPager.setOnPageChangeListener(new PageChangeListener());

		pointContainer.removeAllViews();
		// One dot is added per page, and only the first starts with the current-page drawable,
		// matching currentPage 0.
		for (int i = 0; i < pageCount; i++) {
			View pointView = getLayoutInflater().inflate(
					R.layout.start_lunbo_point, null);
			ImageView point = (ImageView) pointView
					.findViewById(R.id.start_lunbo_point);
			if (i == 0) {
				point.setBackgroundResource(R.drawable.lunbo_pointer_cur);
			}
			pointContainer.addView(pointView);
		}
	}

	private class SkipClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			goToMain();
		}
	}

	private class TouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	}

	private class GestureListener extends SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 在最后一页向左滑动时进入主界面
			if (e1.getX() > e2.getX() && currentPage == (pageCount - 1)) {
				goToMain();
			}
			return false;
		}
	}

	private class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// updateIndicator sets currentPage to the new position first, so the check below sees
			// the selected page; for example, with 3 pages, selecting position 2 shows the skip
			// button.
			updateIndicator(position);

			if (currentPage == pageCount - 1) {
				skipButton.setVisibility(View.VISIBLE);
			} else {
				skipButton.setVisibility(View.GONE);
			}
		}

	}

	public final void updateIndicator(final int position) {
		View previousPointView, currentPointView;
		previousPointView = pointContainer.getChildAt(currentPage);
		currentPointView = pointContainer.getChildAt(position);
		// If either index has no dot view, nothing changes, and currentPage keeps its old value.
		if (previousPointView == null || currentPointView == null) {
			return;
		}

		View previousPoint = previousPointView
				.findViewById(R.id.start_lunbo_point);
		View currentPoint = currentPointView
				.findViewById(R.id.start_lunbo_point);

		((ImageView) previousPoint).setBackgroundResource(R.drawable.lunbo_pointer);
		((ImageView) currentPoint).setBackgroundResource(R.drawable.lunbo_pointer_cur);
			currentPage = position;

	}

	/**
	 * Failures are ignored, so the splash simply continues to the main screen.
	 */
	@Override
	public final void onError(String message) {

	}

	// 登录成功时回调
	public void kunLoginSuccess(String callback) {
		JSONObject jsonMap = JSON.parseObject(callback);
		Log.i("login back", JSON.toJSONString(jsonMap));

		int result = jsonMap.getIntValue("result");
		int code = jsonMap.getIntValue("code");
		LoginInfo loginInfo = JSON.parseObject(jsonMap.getJSONObject("user").toJSONString(),
				LoginInfo.class);
		// Result 0 is a failure: code 500, 501 or 502 is logged and the stored login data is
		// cleared. Result 1 saves the user parsed from "user", flags a refresh and starts
		// LoginThread. Any other result does nothing.
		switch (result) {
		case 0:
			if (code == 500) {
				Log.e("login", "  error 500 ---业务异常");
			} else if (code == 501) {
				Log.e("login", " error 501 ---参数错误");
			} else if (code == 502) {
				Log.e("login", " error 502 ---调用示例登录接口异常");
			}
			appContext.clearLoginData();
			break;
		case 1:
			Log.e("login", " success ---");
			appContext.setNeedsRefresh(true);
			loginInfo.setUsername(loginInfo.getUsername());
			loginInfo.setAutoLogin(loginInfo.isAutoLogin());
				appContext.saveLoginInfo(loginInfo);
				
   				new LoginThread(this).start();
			
			break;
		}
	}

	// 同步成功时回调
	public void synchronizeUserFavoritesSuccess(String callback) {
		Log.i("synchronizeUserFavorites", "同步商品收藏夹回调");
		// Marks the ids held in uploadingFavoriteIds as synced in FavoriteDao.
		FavoriteDao.markSynced(uploadingFavoriteIds);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View mainView = View.inflate(this, R.layout.start, null);
		setContentView(mainView);
		
		appContext = AppContext.getInstance();
		if (this.prefs == null) {
			this.prefs = PreferenceUtil.getInstance();
		}

		loginService = new ApiClient(this);
		Bundle bundle = this.getIntent().getExtras();
		// TYPE is reset to 0 on every launch, so a type from an earlier launch cannot reach
		// AppContext.checkLoginSuccess.
		PreferenceUtil.putInt("TYPE", 0);

		if (bundle != null) {
			String name = bundle.getString("name");
			String pwd = bundle.getString("password");
			long uid = bundle.getLong("uid");
			// getLong and getInt return 0 when the key is absent.
			int type = bundle.getInt("type");
			
			Log.e("login", "qiye_name ===" + name);
			Log.e("login", "qiye_pwd ===" + (TextUtils.isEmpty(pwd) ? "" : "******"));
			Log.e("login", "qiye_uid ===" + uid);
			Log.e("login", "qiye_type ===" + type);
			
			// 没有密码时按类型1登录
			if(TextUtils.isEmpty(pwd)){
				type = 1;
			}

			PreferenceUtil.putInt("TYPE", type);
			
			Log.e("login", "password_null_type ===" + type);
			
			loginService.prepare();
			loginService.kunLogin(uid, name, pwd, type);
		}

		SystemUtils.applyWindowFlags(this);
		// 动画
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		mainView.startAnimation(aa);

		aa.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				goToMain();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		redirectTo();
	}

	/**
	 * 将cookie_name与cookie_value合并为cookie配置，然后启动线程
	 */
	private void redirectTo() {

		AppContext appContext = (AppContext) getApplication();

		// This only runs when no combined cookie exists. For example, cookie_name "sid" and
		// cookie_value "abc" become cookie "sid=abc", and the five separate keys are removed; if
		// either part is blank, nothing is written.
		if (StringHelper.isBlank(appContext
				.getConfig("cookie"))) {
			String name = appContext.getConfig("cookie_name");
			String value = appContext
					.getConfig("cookie_value");
			if (!StringHelper.isBlank(name) && !StringHelper.isBlank(value)) {
				appContext.setConfig("cookie", name + "="
						+ value);
				appContext.removeConfig("cookie_domain",
						"cookie_name",
						"cookie_value",
						"cookie_version",
						"cookie_path");
			}

		}
		// StartThread starts whether or not a cookie was built.
		new StartThread(this).start();
	}

}

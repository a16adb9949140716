/*
 * Account login page inside the root panel. Typing a name and password calls userLogin: a parsed
 * UserInfo goes to RootView.loginResult, and anything else is reported through loginfail. Saved
 * accounts from UserDao appear in a drop-down under the name field, and picking one hands its
 * stored uid, token and type to changeLogin instead of sending a password. Links switch the root
 * to registration or recovery or start guest play, and when enabled a button starts WeChat login.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.jalvero.gamesdk.GYSdkUtil;
import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.dao.UserDao;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录页：用户名、密码登录，保存过的账号列表，快速试玩、注册、忘记密码、微信登录
 */
public class LoginView extends RootView.Page {

	public Button login;
	private EditText etName, etPass;
	private LinearLayout accountList;

	public LoginView(SDKActivity activity, RootView root) {
		super(activity, root);
		init();
	}

	private void init() {
		Context context = getContext();
		ImageView logo = new ImageView(context);
		logo.setImageDrawable(BackGroudSeletor.getdrawble("gy_logo", context));
		LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 40));
		addView(logo, logoLp);

		addNameLayout(context);
		etPass = RootView.addEdit(this, null, "请输入密码", true);
		// The tip sits between the password field and the login button. It is created here so that
		// showErrorText works for every later step.
		tvError = RootView.addTip(this);

		login = RootView.addButton(this, "登录");
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doLogin();
			}
		});

		LinearLayout linkLayout = new LinearLayout(context);
		linkLayout.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams linkLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linkLp.topMargin = DensityUtil.dip2px(context, 8);
		addView(linkLayout, linkLp);

		TextView guest = RootView.addLink(linkLayout, "快速试玩");
		guest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showErrorText("");
				// Guest play disables the login button too, so a password login cannot start while
				// it runs; nothing in this view makes the button clickable again.
				login.setClickable(false);
				activity.guestPlay(activity);
			}
		});
		TextView register = RootView.addLink(linkLayout, "注册");
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				root.showRegister();
			}
		});
		TextView findPass = RootView.addLink(linkLayout, "忘记密码");
		findPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				root.showFindPass();
			}
		});

		// The WeChat button is only added when the login flag is on, and it uses the red
		// background instead of the default blue.
		if (Constants.WXLOGINENABLE) {
			Button wxLogin = RootView.addButton(this, "微信登录");
			wxLogin.setBackgroundDrawable(BackGroudSeletor.createBg(context,
					"gy_btn_red", "gy_btn_reded"));
			wxLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.wxLogin(Constants.APP_ID);
				}
			});
		}
	}

	/**
	 * 用户名输入框，右边的箭头展开保存过的账号
	 */
	private void addNameLayout(Context context) {
		RelativeLayout nameLayout = new RelativeLayout(context);
		addView(nameLayout, RootView.rowParams(context));
		etName = RootView.createEdit(context, "gy_user", "请输入用户名", false);
		nameLayout.addView(etName, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// The query result is copied into a new list before use. An empty list returns early, so
		// no arrow or drop-down is created and accountList stays null.
		final List<UserInfo> users = new ArrayList<UserInfo>(
				new UserDao(context).queryAll());
		if (users.isEmpty()) {
			return;
		}
		ImageView arrow = new ImageView(context);
		arrow.setImageDrawable(BackGroudSeletor.getdrawble("gy_image_arrow",
				context));
		// One size serves as the arrow's square side and as every account row's height: 42dp, the
		// same height as the input rows.
		int size = DensityUtil.dip2px(context, 42);
		int padding = DensityUtil.dip2px(context, 12);
		arrow.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(
				size, size);
		arrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nameLayout.addView(arrow, arrowLp);

		accountList = new LinearLayout(context);
		accountList.setOrientation(VERTICAL);
		accountList.setBackgroundColor(Color.parseColor("#f5f5f5"));
		accountList.setVisibility(View.GONE);
		addView(accountList, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		for (final UserInfo user : users) {
			TextView item = new TextView(context);
			item.setText(user.getUsername());
			item.setTextSize(15);
			item.setTextColor(Color.parseColor("#333333"));
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(padding, 0, padding, 0);
			accountList.addView(item, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, size));
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 切换到选中的账号，自动登录
					accountList.setVisibility(View.GONE);
					// The list is hidden first. The switch then uses the stored token rather than
					// anything typed in the password field.
					activity.changeLogin(getContext(), user.getUsername(),
							user.getUid(), user.getUsertoken(),
							user.getUsertype());
				}
			});
		}
		arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the list between shown and hidden.
				accountList.setVisibility(accountList.getVisibility() == View.VISIBLE
						? View.GONE : View.VISIBLE);
			}
		});
	}

	private void doLogin() {
		String name = etName.getText().toString().trim();
		String pass = etPass.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showErrorText("请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(pass)) {
			showErrorText("请输入密码");
			return;
		}
		showErrorText("");
		// While the button is unclickable, further taps do nothing, so a second request cannot
		// start while this one is pending.
		login.setClickable(false);
		GYSdkUtil.userLogin(activity, name, pass, new LoadListenerImpl(
				activity, "正在登录...") {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// The response is read as text and parsed. A null UserInfo means the reply could
				// not be turned into a user, and in that case the reply's "0" field becomes the
				// failure text.
				String resultStr = ((HttpResponse) result).string();
				UserInfo userinfo = UserInfo.parseJson(resultStr);
				if (userinfo != null) {
					RootView.loginResult(activity, userinfo);
				} else {
					activity.loginfail(RootView.failMsg(resultStr));
				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				// A transport failure always reports the fixed network-error constant, whatever
				// the response holds.
				activity.loginfail(Constants.RESPONSE_NETWORKEXCEPTION);
			}
		});
	}

	/**
	 * 登录失败后清空密码
	 */
	public void setNoneData() {
		etPass.setText("");
	}

	/**
	 * RootView.showLogin uses this to fill in the name; it also clears any old password.
	 */
	void setUserName(String userName) {
		etName.setText(userName);
		etPass.setText("");
	}
}

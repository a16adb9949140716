/*
 * Registration page with two tabs. The account tab reads the name and password, plus the real name
 * and ID number when real-name checking is on, through RootView.readAccount and then calls regist.
 * The phone tab requests an SMS code for an 11-character number, starts a 60-second resend
 * countdown and calls verfy with the code and password. Both requests share RegisterListener,
 * which logs the user straight in when the server returns a user with status success.
 */
package com.jalvero.gamesdk.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.http.response.HttpResponse;

/**
 * 注册页：账号注册（用户名、密码，开启实名认证时填写姓名、身份证）和手机注册（短信验证码）
 */
public class RegisterView extends RootView.Page {

	private LinearLayout nameLayout, phoneLayout;
	private EditText[] account;
	private EditText etMobile, etPhonePass;
	private int countDown;

	public RegisterView(SDKActivity activity, RootView root) {
		super(activity, root);
		init();
	}

	private void init() {
		addTabs("用户注册", "账号注册", "手机注册");

		// 账号注册
		nameLayout = addLayout();
		account = RootView.addAccountEdits(nameLayout, "请输入用户名");
		Button btName = RootView.addButton(nameLayout, "注册");
		btName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registerByName();
			}
		});

		// 手机注册
		phoneLayout = addLayout();
		etMobile = RootView.addEdit(phoneLayout, "gy_phone", "请输入手机号", false);
		addCodeRow(phoneLayout);
		etPhonePass = RootView.addEdit(phoneLayout, null, "请设置登录密码", true);
		Button btPhone = RootView.addButton(phoneLayout, "验证并注册");
		btPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registerByPhone();
			}
		});

		tvError = RootView.addTip(this);
		selectTab(true);
	}

	@Override
	void selectTab(boolean byName) {
		super.selectTab(byName);
		nameLayout.setVisibility(byName ? View.VISIBLE : View.GONE);
		phoneLayout.setVisibility(byName ? View.GONE : View.VISIBLE);
	}

	private void registerByName() {
		String[] values = RootView.readAccount(account, tvError);
		if (values != null) {
			activity.regist(activity, values[0], values[1], values[2], values[3],
					new RegisterListener(), activity);
		}
	}

	@Override
	void getCode() {
		String mobile = etMobile.getText().toString().trim();
		// The number is only checked for exactly 11 characters after trimming, not for digits.
		if (mobile.length() != 11) {
			showErrorText("请输入正确的手机号");
			return;
		}
		showErrorText("");
		// The code button is disabled before the request and re-enabled on any failure, so it
		// cannot be tapped twice while a request is pending.
		btCode.setEnabled(false);
		activity.getMsg(activity, "1", mobile, null, new Listener("正在发送验证码...") {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (success(result) != null) {
					toast("验证码已发送");
					startCountDown();
					listenSms();
				} else {
					btCode.setEnabled(true);
				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				btCode.setEnabled(true);
			}
		});
	}

	/**
	 * 60秒后才能重新获取验证码
	 */
	private void startCountDown() {
		// The first run is posted at once and each later one a second apart. The label counts from
		// 60秒 down to 1秒, and the run after 1秒 restores the text and enables the button, about 60
		// seconds in all.
		countDown = 60;
		btCode.post(new Runnable() {

			@Override
			public void run() {
				if (countDown > 0) {
					btCode.setText(countDown + "秒");
					countDown--;
					btCode.postDelayed(this, 1000);
				} else {
					btCode.setText("获取验证码");
					btCode.setEnabled(true);
				}
			}
		});
	}

	private void registerByPhone() {
		String mobile = etMobile.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		String pass = etPhonePass.getText().toString();
		if (mobile.length() != 11) {
			showErrorText("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pass)) {
			showErrorText("请输入验证码和密码");
			return;
		}
		showErrorText("");
		activity.verfy(activity, "1", mobile, code, null, pass,
				new RegisterListener());
	}

	/**
	 * 注册结果：成功则直接登录，失败显示服务器的提示
	 */
	private class RegisterListener extends Listener {

		RegisterListener() {
			super("正在注册...");
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			String resultStr = ((HttpResponse) result).string();
			UserInfo userinfo = UserInfo.parseJson(resultStr);
			// Registration counts as successful only if the reply parses to a user and that user's
			// status is success. Otherwise the reply's "0" field is shown in the tip.
			if (userinfo != null && "success".equals(userinfo.getStatus())) {
				RootView.loginResult(activity, userinfo);
			} else {
				showErrorText(RootView.failMsg(resultStr));
			}
		}
	}
}

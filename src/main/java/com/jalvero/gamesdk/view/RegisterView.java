package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.DensityUtil;

import org.json.JSONObject;

/**
 * 注册页：账号注册（用户名、密码，开启实名认证时填写姓名、身份证）和手机注册（短信验证码）
 */
public class RegisterView extends BaseLinearLayout {

	private SDKActivity activity;
	private RootView root;
	private TextView tabName, tabPhone, tvError;
	private LinearLayout nameLayout, phoneLayout;
	private EditText etName, etPass, etRealName, etIdCard;
	private EditText etMobile, etCode, etPhonePass;
	private Button btCode;
	private int countDown;

	public RegisterView(SDKActivity activity, RootView root) {
		super(activity);
		this.activity = activity;
		this.root = root;
		setOrientation(VERTICAL);
		init();
	}

	@Override
	public void onBack() {
		root.showLogin();
	}

	private void init() {
		Context context = getContext();
		RootView.addTitle(this, "用户注册", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(HORIZONTAL);
		addView(tabLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tabName = RootView.createLink(context, "账号注册");
		tabPhone = RootView.createLink(context, "手机注册");
		tabLayout.addView(tabName, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tabLayout.addView(tabPhone, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tabName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(true);
			}
		});
		tabPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(false);
			}
		});

		// 账号注册
		nameLayout = new LinearLayout(context);
		nameLayout.setOrientation(VERTICAL);
		addView(nameLayout);
		etName = RootView.addEdit(nameLayout, "gy_user", "请输入用户名", false);
		etPass = RootView.addEdit(nameLayout, null, "请输入密码", true);
		if (Constants.IDVERIFYE_NABLE) {
			etRealName = RootView.addEdit(nameLayout, null, "请输入真实姓名", false);
			etIdCard = RootView.addEdit(nameLayout, null, "请输入身份证号", false);
		}
		Button btName = RootView.addButton(nameLayout, "注册");
		btName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registerByName();
			}
		});

		// 手机注册
		phoneLayout = new LinearLayout(context);
		phoneLayout.setOrientation(VERTICAL);
		addView(phoneLayout);
		etMobile = RootView.addEdit(phoneLayout, "gy_phone", "请输入手机号", false);
		LinearLayout codeLayout = new LinearLayout(context);
		codeLayout.setOrientation(HORIZONTAL);
		phoneLayout.addView(codeLayout, RootView.rowParams(context));
		etCode = RootView.createEdit(context, null, "请输入验证码", false);
		codeLayout.addView(etCode, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		btCode = RootView.createButton(context, "获取验证码");
		btCode.setTextSize(14);
		LinearLayout.LayoutParams codeLp = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 100),
				LinearLayout.LayoutParams.MATCH_PARENT);
		codeLp.leftMargin = DensityUtil.dip2px(context, 8);
		codeLayout.addView(btCode, codeLp);
		btCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode();
			}
		});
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

	private void selectTab(boolean byName) {
		nameLayout.setVisibility(byName ? View.VISIBLE : View.GONE);
		phoneLayout.setVisibility(byName ? View.GONE : View.VISIBLE);
		tabName.setTextColor(byName ? Color.parseColor("#0caeff") : Constants.DefaultTextColor);
		tabPhone.setTextColor(byName ? Constants.DefaultTextColor : Color.parseColor("#0caeff"));
		RootView.setTip(tvError, "");
	}

	private void registerByName() {
		String name = etName.getText().toString().trim();
		String pass = etPass.getText().toString();
		String realName = null;
		String idCard = null;
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
			RootView.setTip(tvError, "请输入用户名和密码");
			return;
		}
		if (Constants.IDVERIFYE_NABLE) {
			realName = etRealName.getText().toString().trim();
			idCard = etIdCard.getText().toString().trim();
			if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
				RootView.setTip(tvError, "请输入真实姓名和身份证号");
				return;
			}
		}
		RootView.setTip(tvError, "");
		activity.regist(activity, name, pass, realName, idCard,
				new RegisterListener(), activity);
	}

	private void getCode() {
		String mobile = etMobile.getText().toString().trim();
		if (mobile.length() != 11) {
			RootView.setTip(tvError, "请输入正确的手机号");
			return;
		}
		RootView.setTip(tvError, "");
		btCode.setEnabled(false);
		activity.getMsg(activity, "1", mobile, null, new LoadListenerImpl(
				activity, "正在发送验证码...") {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				String resultStr = ((HttpResponse) result).string();
				try {
					JSONObject json = new JSONObject(resultStr);
					if ("success".equals(json.getString("status"))) {
						toast("验证码已发送");
						startCountDown();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				btCode.setEnabled(true);
				RootView.setTip(tvError, RootView.failMsg(resultStr));
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				btCode.setEnabled(true);
				RootView.setTip(tvError, Constants.RESPONSE_NETWORKEXCEPTION);
			}
		});
	}

	/**
	 * 60秒后才能重新获取验证码
	 */
	private void startCountDown() {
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
			RootView.setTip(tvError, "请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pass)) {
			RootView.setTip(tvError, "请输入验证码和密码");
			return;
		}
		RootView.setTip(tvError, "");
		activity.verfy(activity, "1", mobile, code, null, pass,
				new RegisterListener());
	}

	/**
	 * 注册结果：成功则直接登录，失败显示服务器的提示
	 */
	private class RegisterListener extends LoadListenerImpl {

		RegisterListener() {
			super(activity, "正在注册...");
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			String resultStr = ((HttpResponse) result).string();
			UserInfo userinfo = UserInfo.parseJson(resultStr);
			if (userinfo != null && "success".equals(userinfo.getStatus())) {
				RootView.loginResult(activity, userinfo);
			} else {
				RootView.setTip(tvError, RootView.failMsg(resultStr));
			}
		}

		@Override
		public void onFail(Object result) {
			super.onFail(result);
			RootView.setTip(tvError, Constants.RESPONSE_NETWORKEXCEPTION);
		}
	}
}

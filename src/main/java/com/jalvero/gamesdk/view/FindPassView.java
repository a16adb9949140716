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
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.DensityUtil;

import org.json.JSONObject;

/**
 * 找回密码页：手机找回（用户名 → 短信验证码 → 新密码）和邮箱找回（用户名、邮箱 → 发送邮件）
 */
public class FindPassView extends BaseLinearLayout {

	private SDKActivity activity;
	private RootView root;
	private TextView tabPhone, tabMail, tvError;
	private LinearLayout phoneLayout, passLayout, mailLayout;
	private EditText etName, etCode, etNewPass, etMailName, etMail;
	private Button btCode;
	private String phoneUid, uid, token, userName;

	public FindPassView(SDKActivity activity, RootView root) {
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
		RootView.addTitle(this, "找回密码", new View.OnClickListener() {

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
		tabPhone = RootView.createLink(context, "手机找回");
		tabMail = RootView.createLink(context, "邮箱找回");
		tabLayout.addView(tabPhone, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tabLayout.addView(tabMail, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tabPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(true);
			}
		});
		tabMail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(false);
			}
		});

		// 手机找回：用户名 + 验证码
		phoneLayout = new LinearLayout(context);
		phoneLayout.setOrientation(VERTICAL);
		addView(phoneLayout);
		etName = RootView.addEdit(phoneLayout, "gy_user", "请输入用户名", false);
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
		Button btNext = RootView.addButton(phoneLayout, "下一步");
		btNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verifyCode();
			}
		});

		// 手机找回：设置新密码
		passLayout = new LinearLayout(context);
		passLayout.setOrientation(VERTICAL);
		passLayout.setVisibility(View.GONE);
		addView(passLayout);
		etNewPass = RootView.addEdit(passLayout, null, "请输入新密码", true);
		Button btChange = RootView.addButton(passLayout, "确认修改");
		btChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePass();
			}
		});

		// 邮箱找回
		mailLayout = new LinearLayout(context);
		mailLayout.setOrientation(VERTICAL);
		addView(mailLayout);
		etMailName = RootView.addEdit(mailLayout, "gy_user", "请输入要找回的用户名", false);
		etMail = RootView.addEdit(mailLayout, null, "请输入绑定的邮箱", false);
		Button btMail = RootView.addButton(mailLayout, "发送邮件");
		btMail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEmail();
			}
		});

		tvError = RootView.addTip(this);
		selectTab(true);
	}

	private void selectTab(boolean byPhone) {
		phoneLayout.setVisibility(byPhone && uid == null ? View.VISIBLE : View.GONE);
		passLayout.setVisibility(byPhone && uid != null ? View.VISIBLE : View.GONE);
		mailLayout.setVisibility(byPhone ? View.GONE : View.VISIBLE);
		tabPhone.setTextColor(byPhone ? Color.parseColor("#0caeff") : Constants.DefaultTextColor);
		tabMail.setTextColor(byPhone ? Constants.DefaultTextColor : Color.parseColor("#0caeff"));
		RootView.setTip(tvError, "");
	}

	/**
	 * 向用户名绑定的手机发送验证码，记下返回的uid和token
	 */
	private void getCode() {
		final String name = etName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			RootView.setTip(tvError, "请输入用户名");
			return;
		}
		RootView.setTip(tvError, "");
		activity.getFoundMsg(activity, name, new LoadListenerImpl(activity,
				"正在发送验证码...") {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONObject json = success(result);
				if (json != null) {
					userName = name;
					token = json.optString("token");
					phoneUid = json.optString("uid");
					toast("验证码已发送至" + json.optString("mobile"));
				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				RootView.setTip(tvError, Constants.RESPONSE_NETWORKEXCEPTION);
			}
		}, activity);
	}

	private void verifyCode() {
		String code = etCode.getText().toString().trim();
		if (phoneUid == null) {
			RootView.setTip(tvError, "请先获取验证码");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			RootView.setTip(tvError, "请输入验证码");
			return;
		}
		RootView.setTip(tvError, "");
		activity.VerifyMessage(activity, phoneUid, token, code,
				new LoadListenerImpl(activity, "正在验证...") {

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						JSONObject json = success(result);
						if (json != null) {
							uid = json.optString("uid");
							token = json.optString("token");
							selectTab(true);
						}
					}

					@Override
					public void onFail(Object result) {
						super.onFail(result);
						RootView.setTip(tvError, Constants.RESPONSE_NETWORKEXCEPTION);
					}
				}, activity);
	}

	private void changePass() {
		String pass = etNewPass.getText().toString();
		if (TextUtils.isEmpty(pass)) {
			RootView.setTip(tvError, "请输入新密码");
			return;
		}
		RootView.setTip(tvError, "");
		activity.changePass(activity, uid, token, pass, new LoadListenerImpl(
				activity, "正在修改密码...") {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (success(result) != null) {
					root.showLogin(userName, "密码修改成功，请重新登录");
				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				RootView.setTip(tvError, Constants.RESPONSE_NETWORKEXCEPTION);
			}
		}, activity);
	}

	private void sendEmail() {
		String name = etMailName.getText().toString().trim();
		String mail = etMail.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mail)) {
			RootView.setTip(tvError, "请输入用户名和邮箱");
			return;
		}
		RootView.setTip(tvError, "");
		activity.getEmail(activity, name, mail, new LoadListenerImpl(activity,
				"正在发送邮件...") {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (success(result) != null) {
					RootView.setTip(tvError, "邮件已发送，请登录邮箱查看");
				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				RootView.setTip(tvError, Constants.RESPONSE_NETWORKEXCEPTION);
			}
		});
	}

	/**
	 * 服务器返回success时给出json，否则显示服务器的提示并返回null
	 */
	private JSONObject success(Object result) {
		String resultStr = ((HttpResponse) result).string();
		try {
			JSONObject json = new JSONObject(resultStr);
			if ("success".equals(json.getString("status"))) {
				return json;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RootView.setTip(tvError, RootView.failMsg(resultStr));
		return null;
	}
}

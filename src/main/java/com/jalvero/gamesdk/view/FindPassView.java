/*
 * Password recovery page with two tabs. The phone tab is a three-step flow: getCode sends an SMS
 * for a user name and stores phoneUid and token; verifyCode checks the typed code and replaces uid
 * and token; changePass sends the new password with them, then returns to the login page with the
 * name filled in. Which phone panel is visible depends only on whether uid has been set. The mail
 * tab sends one request with a name and an address.
 */
package com.jalvero.gamesdk.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvero.gamesdk.SDKActivity;

import org.json.JSONObject;

/**
 * 找回密码页：手机找回（用户名 → 短信验证码 → 新密码）和邮箱找回（用户名、邮箱 → 发送邮件）
 */
public class FindPassView extends RootView.Page {

	private LinearLayout phoneLayout, passLayout, mailLayout;
	private EditText etName, etNewPass, etMailName, etMail;
	private String phoneUid, uid, token, userName;

	public FindPassView(SDKActivity activity, RootView root) {
		super(activity, root);
		init();
	}

	private void init() {
		addTabs("找回密码", "手机找回", "邮箱找回");

		// 手机找回：用户名 + 验证码
		phoneLayout = addLayout();
		etName = RootView.addEdit(phoneLayout, "gy_user", "请输入用户名", false);
		addCodeRow(phoneLayout);
		Button btNext = RootView.addButton(phoneLayout, "下一步");
		btNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verifyCode();
			}
		});

		// 手机找回：设置新密码
		passLayout = addLayout();
		etNewPass = RootView.addEdit(passLayout, null, "请输入新密码", true);
		Button btChange = RootView.addButton(passLayout, "确认修改");
		btChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePass();
			}
		});

		// 邮箱找回
		mailLayout = addLayout();
		etMailName = RootView.addEdit(mailLayout, "gy_user", "请输入要找回的用户名", false);
		etMail = RootView.addEdit(mailLayout, null, "请输入绑定的邮箱", false);
		Button btMail = RootView.addButton(mailLayout, "发送邮件");
		btMail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEmail();
			}
		});

		// The tip must exist before selectTab runs, because selectTab clears it through
		// showErrorText.
		tvError = RootView.addTip(this);
		selectTab(true);
	}

	@Override
	void selectTab(boolean byPhone) {
		super.selectTab(byPhone);
		// Before verification uid is null, so the phone tab shows the name and code form. After a
		// successful verifyCode it shows the new-password form, and switching tabs back and forth
		// keeps that step.
		phoneLayout.setVisibility(byPhone && uid == null ? View.VISIBLE : View.GONE);
		passLayout.setVisibility(byPhone && uid != null ? View.VISIBLE : View.GONE);
		mailLayout.setVisibility(byPhone ? View.GONE : View.VISIBLE);
	}

	/**
	 * 向用户名绑定的手机发送验证码，记下返回的uid和token
	 */
	@Override
	void getCode() {
		final String name = etName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showErrorText("请输入用户名");
			return;
		}
		showErrorText("");
		activity.getFoundMsg(activity, name, new Listener("正在发送验证码...") {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONObject json = success(result);
				if (json != null) {
					userName = name;
					// optString gives an empty string for a missing field, so after any success
					// phoneUid is non-null and verifyCode will proceed.
					token = json.optString("token");
					phoneUid = json.optString("uid");
					toast("验证码已发送至" + json.optString("mobile"));
					listenSms();
				}
			}
		}, activity);
	}

	private void verifyCode() {
		String code = etCode.getText().toString().trim();
		// phoneUid is only set by a successful getCode, so this check makes the user request a
		// code first.
		if (phoneUid == null) {
			showErrorText("请先获取验证码");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			showErrorText("请输入验证码");
			return;
		}
		showErrorText("");
		activity.VerifyMessage(activity, phoneUid, token, code,
				new Listener("正在验证...") {

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						JSONObject json = success(result);
						if (json != null) {
							// The uid and token from this response replace the earlier ones and
							// are the values changePass sends.
							uid = json.optString("uid");
							token = json.optString("token");
							selectTab(true);
						}
					}
				}, activity);
	}

	private void changePass() {
		// The password is not trimmed, so leading or trailing spaces are kept.
		String pass = etNewPass.getText().toString();
		if (TextUtils.isEmpty(pass)) {
			showErrorText("请输入新密码");
			return;
		}
		showErrorText("");
		activity.changePass(activity, uid, token, pass, new Listener(
				"正在修改密码...") {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (success(result) != null) {
					root.showLogin(userName, "密码修改成功，请重新登录");
				}
			}
		}, activity);
	}

	private void sendEmail() {
		String name = etMailName.getText().toString().trim();
		String mail = etMail.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mail)) {
			showErrorText("请输入用户名和邮箱");
			return;
		}
		showErrorText("");
		activity.getEmail(activity, name, mail, new Listener("正在发送邮件...") {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				if (success(result) != null) {
					showErrorText("邮件已发送，请登录邮箱查看");
				}
			}
		});
	}
}

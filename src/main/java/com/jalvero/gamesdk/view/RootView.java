package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixvanor.guangyubi.JalveRoAgent;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.Util;

import org.json.JSONObject;

/**
 * 登录界面的根布局：居中的白色面板，里面显示登录页、注册页或找回密码页，
 * 注册页和找回密码页可以返回登录页（物理返回键同样返回登录页）。
 */
public class RootView extends BaseRelativeLayout {

	public LoginView loginView;
	private SDKActivity activity;
	private RelativeLayout content;
	private View current;

	public RootView(SDKActivity activity) {
		super(activity);
		this.activity = activity;
		ScrollView scrollView = new ScrollView(activity);
		LayoutParams lp = new LayoutParams(DensityUtil.dip2px(activity, 320),
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(scrollView, lp);

		content = new RelativeLayout(activity);
		content.setBackgroundDrawable(Util.getRoundBg(Color.WHITE, 20));
		int padding = DensityUtil.dip2px(activity, 15);
		content.setPadding(padding, padding, padding, padding);
		scrollView.addView(content, new ScrollView.LayoutParams(
				ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));

		loginView = new LoginView(activity, this);
		showLogin();

		activity.setBackListener(new SDKActivity.BackPressedListener() {

			@Override
			public boolean onBackPressed() {
				// 只有当前界面是注册或找回密码时才拦截返回键
				if (getParent() != null && current != loginView) {
					showLogin();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 显示登录页
	 */
	public void showLogin() {
		show(loginView);
	}

	/**
	 * 显示登录页，填好用户名并显示提示信息
	 */
	public void showLogin(String userName, String msg) {
		loginView.setUserName(userName);
		loginView.showErrorText(msg);
		show(loginView);
	}

	/**
	 * 显示注册页
	 */
	public void showRegister() {
		show(new RegisterView(activity, this));
	}

	/**
	 * 显示找回密码页
	 */
	public void showFindPass() {
		show(new FindPassView(activity, this));
	}

	private void show(View view) {
		content.removeAllViews();
		current = view;
		content.addView(view, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 服务器返回了用户信息，交给SDKActivity处理登录结果
	 */
	static void loginResult(SDKActivity activity, UserInfo userinfo) {
		if ("success".equals(userinfo.getStatus())) {
			Constants.USERID = userinfo.getUid();
			try {
				JalveRoAgent.setUid(Integer.parseInt(userinfo.getUid()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.loginsuccess(userinfo);
	}

	// ---------------- 各页面共用的控件 ----------------

	/**
	 * 标题栏，back不为空时左边显示返回按钮
	 */
	static void addTitle(LinearLayout parent, String title,
			View.OnClickListener back) {
		Context context = parent.getContext();
		RelativeLayout titleLayout = new RelativeLayout(context);
		int height = DensityUtil.dip2px(context, 40);
		if (back != null) {
			ImageView backImage = new ImageView(context);
			backImage.setImageDrawable(BackGroudSeletor.getdrawble(
					"gy_image_back", context));
			int padding = DensityUtil.dip2px(context, 8);
			backImage.setPadding(padding, padding, padding, padding);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					height, height);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			titleLayout.addView(backImage, lp);
			backImage.setOnClickListener(back);
		}
		TextView text = new TextView(context);
		text.setText(title);
		text.setTextSize(18);
		text.setTextColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(text, lp);
		parent.addView(titleLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 输入框，icon为左边图标的名字（可为空）
	 */
	static EditText addEdit(LinearLayout parent, String icon, String hint,
			boolean password) {
		Context context = parent.getContext();
		EditText edit = createEdit(context, icon, hint, password);
		parent.addView(edit, rowParams(context));
		return edit;
	}

	static EditText createEdit(Context context, String icon, String hint,
			boolean password) {
		EditText edit = new EditText(context);
		edit.setSingleLine(true);
		edit.setHint(hint);
		edit.setTextSize(15);
		edit.setTextColor(Color.parseColor("#333333"));
		edit.setHintTextColor(Constants.DefaultHintColor);
		edit.setGravity(Gravity.CENTER_VERTICAL);
		edit.setBackgroundDrawable(BackGroudSeletor.getdrawble(
				"gy_image_editview", context));
		int padding = DensityUtil.dip2px(context, 10);
		edit.setPadding(padding, 0, padding, 0);
		if (!TextUtils.isEmpty(icon)) {
			Drawable drawable = BackGroudSeletor.getdrawble(icon, context);
			if (drawable != null) {
				int size = DensityUtil.dip2px(context, 20);
				drawable.setBounds(0, 0, size, size);
				edit.setCompoundDrawables(drawable, null, null, null);
				edit.setCompoundDrawablePadding(padding);
			}
		}
		if (password) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		return edit;
	}

	/**
	 * 蓝色按钮
	 */
	static Button addButton(LinearLayout parent, String text) {
		Context context = parent.getContext();
		Button button = createButton(context, text);
		parent.addView(button, rowParams(context));
		return button;
	}

	static Button createButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextSize(16);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(BackGroudSeletor.createBg(context,
				"gy_btn_blue", "gy_btn_blued"));
		return button;
	}

	/**
	 * 红色的提示文字，没有内容时隐藏
	 */
	static TextView addTip(LinearLayout parent) {
		Context context = parent.getContext();
		TextView tip = new TextView(context);
		tip.setTextSize(13);
		tip.setTextColor(Color.parseColor("#ff5a5a"));
		tip.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtil.dip2px(context, 6);
		parent.addView(tip, lp);
		return tip;
	}

	static void setTip(TextView tip, String msg) {
		tip.setText(msg);
		tip.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}

	static LinearLayout.LayoutParams rowParams(Context context) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 42));
		lp.topMargin = DensityUtil.dip2px(context, 10);
		return lp;
	}

	/**
	 * 页签或文字按钮
	 */
	static TextView createLink(Context context, String text) {
		TextView link = new TextView(context);
		link.setText(text);
		link.setTextSize(14);
		link.setGravity(Gravity.CENTER);
		link.setTextColor(Color.parseColor("#0caeff"));
		int padding = DensityUtil.dip2px(context, 6);
		link.setPadding(padding, padding, padding, padding);
		return link;
	}

	/**
	 * 服务器失败时的提示，取"0"字段
	 */
	static String failMsg(String resultStr) {
		if (TextUtils.isEmpty(resultStr)) {
			return Constants.RESPONSE_WITHOUTSERCERDATA;
		}
		try {
			return new JSONObject(resultStr).getString("0");
		} catch (Exception e) {
			return Constants.RESPONSE_SERVERDATAEXCEPTION;
		}
	}
}

package com.jalvero.gamesdk.view.active;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.Util;
import com.jalvero.gamesdk.view.BaseRelativeLayout;

import org.json.JSONObject;

/**
 * 激活试玩帐号：设置用户名、密码（开启实名认证时填写姓名、身份证），
 * 激活成功后由SDKActivity登录新账号；也可以返回登录界面。
 */
public class ActiveView extends BaseRelativeLayout {

	private SDKActivity activity;
	private EditText etName, etPass, etRealName, etIdCard;
	private TextView tvError;
	private Button btActive;

	public ActiveView(SDKActivity activity) {
		super(activity);
		this.activity = activity;
		init(activity);
	}

	private void init(Context context) {
		ScrollView scrollView = new ScrollView(context);
		LayoutParams lp = new LayoutParams(DensityUtil.dip2px(context, 320),
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(scrollView, lp);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundDrawable(Util.getRoundBg(Color.WHITE, 20));
		int padding = DensityUtil.dip2px(context, 15);
		content.setPadding(padding, padding, padding, padding);
		scrollView.addView(content);

		TextView title = new TextView(context);
		title.setText("激活试玩帐号");
		title.setTextSize(18);
		title.setTextColor(Color.parseColor("#333333"));
		title.setGravity(Gravity.CENTER);
		content.addView(title);

		TextView info = new TextView(context);
		info.setText("设置用户名和密码，激活后试玩帐号的游戏数据将保留");
		info.setTextSize(13);
		info.setTextColor(Constants.DefaultTextColor);
		content.addView(info);

		etName = addEdit(content, "gy_user", "请输入新用户名", false);
		etPass = addEdit(content, null, "请输入密码", true);
		if (Constants.IDVERIFYE_NABLE) {
			etRealName = addEdit(content, null, "请输入真实姓名", false);
			etIdCard = addEdit(content, null, "请输入身份证号", false);
		}

		tvError = new TextView(context);
		tvError.setTextSize(13);
		tvError.setTextColor(Color.parseColor("#ff5a5a"));
		tvError.setVisibility(View.GONE);
		content.addView(tvError);

		btActive = new Button(context);
		btActive.setText("激活");
		btActive.setTextSize(16);
		btActive.setTextColor(Color.WHITE);
		btActive.setBackgroundDrawable(BackGroudSeletor.createBg(context,
				"gy_btn_blue", "gy_btn_blued"));
		content.addView(btActive, rowParams(context));
		btActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doActive();
			}
		});

		TextView back = new TextView(context);
		back.setText("返回登录");
		back.setTextSize(14);
		back.setTextColor(Color.parseColor("#0caeff"));
		back.setGravity(Gravity.CENTER);
		back.setPadding(0, padding / 2, 0, 0);
		content.addView(back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.backTOhome();
			}
		});
	}

	private EditText addEdit(LinearLayout parent, String icon, String hint,
			boolean password) {
		Context context = getContext();
		EditText edit = new EditText(context);
		edit.setSingleLine(true);
		edit.setHint(hint);
		edit.setTextSize(15);
		edit.setTextColor(Color.parseColor("#333333"));
		edit.setHintTextColor(Constants.DefaultHintColor);
		edit.setBackgroundDrawable(BackGroudSeletor.getdrawble(
				"gy_image_editview", context));
		int padding = DensityUtil.dip2px(context, 10);
		edit.setPadding(padding, 0, padding, 0);
		if (password) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		parent.addView(edit, rowParams(context));
		return edit;
	}

	private LinearLayout.LayoutParams rowParams(Context context) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 42));
		lp.topMargin = DensityUtil.dip2px(context, 10);
		return lp;
	}

	private void showError(String msg) {
		tvError.setText(msg);
		tvError.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}

	private void doActive() {
		String name = etName.getText().toString().trim();
		String pass = etPass.getText().toString();
		String realName = null;
		String idCard = null;
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
			showError("请输入用户名和密码");
			return;
		}
		if (Constants.IDVERIFYE_NABLE) {
			realName = etRealName.getText().toString().trim();
			idCard = etIdCard.getText().toString().trim();
			if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
				showError("请输入真实姓名和身份证号");
				return;
			}
		}
		showError("");
		btActive.setClickable(false);
		activity.activies(activity, name, pass, realName, idCard,
				new LoadListenerImpl(activity, "正在激活...") {

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						btActive.setClickable(true);
						String resultStr = ((HttpResponse) result).string();
						UserInfo userinfo = UserInfo.parseJson(resultStr);
						if (userinfo != null
								&& "success".equals(userinfo.getStatus())) {
							toast("激活成功");
						} else {
							String msg = "激活失败";
							try {
								msg = new JSONObject(resultStr).getString("0");
							} catch (Exception e) {
								e.printStackTrace();
							}
							showError(msg);
						}
					}

					@Override
					public void onFail(Object result) {
						super.onFail(result);
						btActive.setClickable(true);
						showError(Constants.RESPONSE_NETWORKEXCEPTION);
					}
				});
	}
}

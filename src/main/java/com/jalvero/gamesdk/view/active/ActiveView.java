/*
 * Builds the trial-account activation panel: a title, a line of explanation, the account inputs
 * from RootView, an error tip, an activate button and a back link. Tapping activate reads and
 * checks the inputs through RootView.readAccount, locks the button and passes the four values to
 * activity.activies. The listener unlocks the button and then either toasts success or shows the
 * server's message in the tip.
 */
package com.jalvero.gamesdk.view.active;

import android.content.Context;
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
import com.jalvero.gamesdk.view.BaseRelativeLayout;
import com.jalvero.gamesdk.view.RootView;

import org.json.JSONObject;

/**
 * 激活试玩帐号：设置用户名、密码（开启实名认证时填写姓名、身份证），
 * 激活成功后由SDKActivity登录新账号；也可以返回登录界面。
 */
public class ActiveView extends BaseRelativeLayout {

	/**
	 * Host activity, used by the back link and to send the activation request.
	 */
	private SDKActivity activity;
	private EditText[] account;
	private TextView tvError;
	private Button btActive;

	public ActiveView(SDKActivity activity) {
		super(activity);
		this.activity = activity;
		init(activity);
	}

	private void init(Context context) {
		LinearLayout content = RootView.addPanel(this, 320);
		RootView.addTitle(content, "激活试玩帐号", null, false, null);

		TextView info = new TextView(context);
		info.setText("设置用户名和密码，激活后试玩帐号的游戏数据将保留");
		info.setTextSize(13);
		info.setTextColor(Constants.DefaultTextColor);
		content.addView(info);

		// Kept as a field because doActive reads the entered values from these edits later.
		account = RootView.addAccountEdits(content, "请输入新用户名");
		tvError = RootView.addTip(content);
		btActive = RootView.addButton(content, "激活");
		btActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doActive();
			}
		});

		TextView back = RootView.createLink(context, "返回登录");
		content.addView(back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.backTOhome();
			}
		});
	}

	private void doActive() {
		// A null result stops here with no request sent; the tip view is passed in along with the
		// edits.
		String[] values = RootView.readAccount(account, tvError);
		if (values == null) {
			return;
		}
		// Blocks repeat taps while the request is pending; onSuccess and onFail both make it
		// clickable again, so a failed request does not leave it locked.
		btActive.setClickable(false);
		activity.activies(activity, values[0], values[1], values[2], values[3],
				new LoadListenerImpl(activity, "正在激活...") {

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						btActive.setClickable(true);
						String resultStr = ((HttpResponse) result).string();
						// parseJson may return null, and that case goes to the failure branch just
						// like any status other than "success".
						UserInfo userinfo = UserInfo.parseJson(resultStr);
						if (userinfo != null
								&& "success".equals(userinfo.getStatus())) {
							toast("激活成功");
						} else {
							String msg = "激活失败";
							try {
								// The failure text comes from key "0" of the response; if the body
								// is not JSON or has no such key, the default message stays.
								msg = new JSONObject(resultStr).getString("0");
							} catch (Exception e) {
								e.printStackTrace();
							}
							RootView.setTip(tvError, msg);
						}
					}

					@Override
					public void onFail(Object result) {
						super.onFail(result);
						btActive.setClickable(true);
						RootView.setTip(tvError, Constants.RESPONSE_NETWORKEXCEPTION);
					}
				});
	}
}

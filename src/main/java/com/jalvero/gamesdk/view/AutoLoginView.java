/*
 * Builds a welcome bar for automatic login: a white rounded strip, 320dp wide and centred 20dp
 * below the top, holding a logo on the left, a blue button on the right and a single-line text
 * between them. The constructor lays the views out and then fills the text, so init must run
 * before setUserName. The button and text are public fields so code outside this view can change
 * the label and attach the click handler.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.Util;

/**
 * 自动登录的欢迎条：显示在屏幕顶部，文字由SDKActivity更新，
 * 按钮为"切换账号"（试玩账号为"激活试玩帐号"），点击事件由SDKActivity设置。
 */
public class AutoLoginView extends BaseRelativeLayout {

	public TextView tv_text;
	public Button bt_switchover;

	public AutoLoginView(SDKActivity activity, String userName) {
		super(activity);
		init(activity);
		setUserName(userName);
	}

	private void init(Context context) {
		RelativeLayout bar = new RelativeLayout(context);
		bar.setBackgroundDrawable(Util.getRoundBg(Color.WHITE, 20));
		int padding = DensityUtil.dip2px(context, 10);
		bar.setPadding(padding, padding, padding, padding);
		LayoutParams barLp = new LayoutParams(DensityUtil.dip2px(context, 320),
				LayoutParams.WRAP_CONTENT);
		barLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		barLp.topMargin = DensityUtil.dip2px(context, 20);
		addView(bar, barLp);

		ImageView logo = new ImageView(context);
		// getId() here is the overridden base method, so each call yields a fresh generated id.
		// The logo and the button therefore get distinct ids that the text's RIGHT_OF and LEFT_OF
		// rules below can refer to.
		logo.setId(getId());
		logo.setImageDrawable(BackGroudSeletor.getdrawble("gy_logo", context));
		int size = DensityUtil.dip2px(context, 36);
		LayoutParams logoLp = new LayoutParams(size, size);
		logoLp.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(logo, logoLp);

		bt_switchover = new Button(context);
		bt_switchover.setId(getId());
		bt_switchover.setText("切换账号");
		bt_switchover.setTextSize(13);
		bt_switchover.setTextColor(Color.WHITE);
		bt_switchover.setBackgroundDrawable(BackGroudSeletor.createBg(context,
				"gy_btn_blue", "gy_btn_blued"));
		LayoutParams btLp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
		btLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btLp.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(bt_switchover, btLp);

		tv_text = new TextView(context);
		tv_text.setTextSize(15);
		tv_text.setTextColor(Color.parseColor("#333333"));
		tv_text.setGravity(Gravity.CENTER_VERTICAL);
		tv_text.setSingleLine(true);
		LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
		textLp.addRule(RelativeLayout.RIGHT_OF, logo.getId());
		textLp.addRule(RelativeLayout.LEFT_OF, bt_switchover.getId());
		textLp.leftMargin = padding;
		textLp.rightMargin = padding;
		bar.addView(tv_text, textLp);
	}

	/**
	 * 更新显示的用户名
	 */
	public void setUserName(String userName) {
		// A null name shows as an empty prefix, giving " ,登录中..." rather than "null ,登录中...".
		tv_text.setText((userName == null ? "" : userName) + " ,登录中...");
	}
}

/*
 * User-center page showing the name and UID given to setData, plus one button that opens
 * ServiceCenter. Opening it replaces the activity's content and installs a back listener. OnBack
 * clears that listener and then either finishes the activity (close button) or sets this same view
 * as content again. Because this instance is reused, the text set by setData survives the round
 * trip.
 */
package com.jalvero.gamesdk.view.personalcentertwo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.view.BaseRelativeLayout;
import com.jalvero.gamesdk.view.RootView;

/**
 * 个人中心（2.0.0，横屏）：用户信息和客服中心入口；客服中心的返回（OnBack(false)）和返回键
 * 回到这里，关闭按钮关闭页面。
 */
public class CenterView2000 extends BaseRelativeLayout {

	private SDKActivity activity;
	private TextView tvName, tvUid;

	public CenterView2000(SDKActivity activity) {
		super(activity);
		this.activity = activity;
		init();
	}

	private void init() {
		LinearLayout content = RootView.addPage(this, "用户中心", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button goes through OnBack(true), which also clears any back listener
				// before finishing.
				OnBack(true);
			}
		});
		int padding = DensityUtil.dip2px(getContext(), 10);

		// 用户信息
		LinearLayout user = new LinearLayout(getContext());
		user.setOrientation(LinearLayout.VERTICAL);
		user.setGravity(Gravity.CENTER_HORIZONTAL);
		user.setPadding(padding, padding * 2, padding, padding);
		content.addView(user, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tvName = new TextView(getContext());
		tvName.setTextSize(18);
		tvName.setTextColor(Color.parseColor("#333333"));
		user.addView(tvName);
		tvUid = new TextView(getContext());
		tvUid.setTextColor(Color.parseColor("#999999"));
		user.addView(tvUid);

		Button service = RootView.createButton(getContext(), "客服中心");
		LinearLayout.LayoutParams servicelp = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), 200), DensityUtil.dip2px(getContext(), 40));
		servicelp.gravity = Gravity.CENTER_HORIZONTAL;
		// Top margin is padding * 2, 20dp, to separate the button from the user info.
		servicelp.setMargins(0, padding * 2, 0, 0);
		content.addView(service, servicelp);
		service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ServiceCenter gets this view so it can call OnBack to come back here.
				activity.setContentView(new ServiceCenter(activity, CenterView2000.this));
				activity.setBackListener(new SDKActivity.BackPressedListener() {
					@Override
					public boolean onBackPressed() {
						OnBack(false);
						// Returning true marks the back press as handled here; it only returns to
						// this page.
						return true;
					}
				});
			}
		});
	}

	/**
	 * Only uid and userName are shown.
	 */
	public void setData(String uid, String userName, String userToken, int usertype) {
		tvName.setText(userName);
		tvUid.setText("UID：" + uid);
	}

	/**
	 * 客服中心返回：close 为 true 时关闭页面，否则回到这里。
	 */
	public void OnBack(boolean close) {
		// Cleared first in both branches, so the back key stops routing here once the service
		// center is left.
		activity.setBackListener(null);
		if (close) {
			activity.finish();
		} else {
			// Re-shows this same instance, so the name and UID set earlier remain.
			activity.setContentView(this);
		}
	}
}

/*
 * Personal-center page: avatar, name and UID, plus entries for recharge records and the service
 * center. setData stores the uid, name, token and type that the entries pass on to the pages they
 * open. showPage swaps the activity's content to a child page and installs a back listener; OnBack
 * clears it and either finishes or calls activity.toCenter. setData should run before an entry is
 * tapped, since the child pages read these fields at click time.
 */
package com.jalvero.gamesdk.view.personcenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.view.BaseRelativeLayout;
import com.jalvero.gamesdk.view.RootView;

/**
 * 个人中心（3.0.0）：用户信息，进入充值记录和客服中心；子页面的返回（OnBack(false)）和
 * 返回键都回到个人中心，关闭按钮关闭页面。
 */
public class CenterView extends BaseRelativeLayout {

	private SDKActivity activity;
	/**
	 * Set by setData; the recharge entry packs them into a UserInfo and the service entry passes
	 * uid and userToken.
	 */
	private String uid, userName, userToken;
	private int usertype;
	private TextView tvName, tvUid;

	public CenterView(SDKActivity activity) {
		super(activity);
		this.activity = activity;
		init();
	}

	private void init() {
		LinearLayout content = RootView.addPage(this, "个人中心", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button goes through OnBack(true), which clears the back listener
				// before finishing.
				OnBack(true);
			}
		});
		int padding = DensityUtil.dip2px(getContext(), 10);

		// 用户信息
		LinearLayout user = new LinearLayout(getContext());
		user.setOrientation(LinearLayout.HORIZONTAL);
		user.setGravity(Gravity.CENTER_VERTICAL);
		user.setBackgroundColor(Color.WHITE);
		user.setPadding(padding, padding, padding, padding);
		content.addView(user, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageView avatar = new ImageView(getContext());
		avatar.setImageDrawable(BackGroudSeletor.getdrawble("gy_user", getContext()));
		int avatarSize = DensityUtil.dip2px(getContext(), 50);
		user.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
		LinearLayout names = new LinearLayout(getContext());
		names.setOrientation(LinearLayout.VERTICAL);
		names.setPadding(padding, 0, 0, 0);
		user.addView(names);
		tvName = new TextView(getContext());
		tvName.setTextSize(16);
		tvName.setTextColor(Color.parseColor("#333333"));
		names.addView(tvName);
		tvUid = new TextView(getContext());
		tvUid.setTextColor(Color.parseColor("#999999"));
		names.addView(tvUid);

		addEntry(content, "充值记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new UserInfo is built at each click from the current fields, so it reflects
				// the latest setData call.
				UserInfo info = new UserInfo();
				info.setUid(uid);
				info.setUsername(userName);
				info.setUsertoken(userToken);
				info.setUsertype(usertype);
				// The record view gets this view so it can return through OnBack.
				RechargeRecordView record = new RechargeRecordView(activity, CenterView.this);
				record.setData(info);
				showPage(record);
			}
		});
		addEntry(content, "客服中心", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ServiceCenter gets this view for returning, plus the uid and token.
				showPage(new ServiceCenter(activity, CenterView.this, uid, userToken));
			}
		});
	}

	private void addEntry(LinearLayout parent, String text, View.OnClickListener listener) {
		int padding = DensityUtil.dip2px(getContext(), 15);
		TextView entry = new TextView(getContext());
		entry.setText(text);
		entry.setTextSize(16);
		entry.setTextColor(Color.parseColor("#333333"));
		entry.setBackgroundColor(Color.WHITE);
		entry.setPadding(padding, padding, padding, padding);
		Drawable arrow = BackGroudSeletor.getdrawble("gy_image_arrow", getContext());
		int size = DensityUtil.dip2px(getContext(), 15);
		// setCompoundDrawables draws with the drawable's own bounds, so a 15dp square is set here;
		// without bounds the arrow would not appear.
		arrow.setBounds(0, 0, size, size);
		entry.setCompoundDrawables(null, null, arrow, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 8dp top margin separates the entries from each other and from the user row.
		lp.setMargins(0, DensityUtil.dip2px(getContext(), 8), 0, 0);
		parent.addView(entry, lp);
		entry.setOnClickListener(listener);
	}

	public void setData(String uid, String userName, String userToken, int usertype) {
		this.uid = uid;
		this.userName = userName;
		this.userToken = userToken;
		this.usertype = usertype;
		tvName.setText(userName);
		// Displays only name and UID; token and type are just stored for the child pages.
		tvUid.setText("UID：" + uid);
	}

	/**
	 * 显示子页面；返回键回到个人中心。
	 */
	private void showPage(View page) {
		activity.setContentView(page);
		// Both child pages get the same back handling: back goes to OnBack(false) and returning
		// true marks the press as handled.
		activity.setBackListener(new SDKActivity.BackPressedListener() {
			@Override
			public boolean onBackPressed() {
				OnBack(false);
				return true;
			}
		});
	}

	/**
	 * 子页面返回：close 为 true 时关闭个人中心，否则回到个人中心。
	 */
	public void OnBack(boolean close) {
		// Cleared before leaving, so after a return or close the back key no longer routes to
		// OnBack.
		activity.setBackListener(null);
		if (close) {
			activity.finish();
		} else {
			// Returns through activity.toCenter rather than setting this instance as content
			// again.
			activity.toCenter();
		}
	}
}

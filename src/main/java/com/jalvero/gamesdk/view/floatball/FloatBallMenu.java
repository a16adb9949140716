/*
 * Supplies the floating ball's menu: two text items in a horizontal row on a rounded,
 * semi-transparent dark background. The ball calls attach once while it is being built; attach
 * stores the ball and returns the view that is placed beside it. Each item click first closes the
 * menu through the ball, then forwards to the gift or center listener if one is set.
 */
package com.jalvero.gamesdk.view.floatball;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.Util;

/**
 * 悬浮球菜单：“礼包”和“个人中心”两项；点击时先收起菜单，再交给设置的监听。
 * 视图在悬浮球创建时（attach）用悬浮球的 Context 建立。
 */
public class FloatBallMenu {

	private View.OnClickListener giftListener, centerListener;
	private FloatBall ball;
	private LinearLayout menuView;

	public FloatBallMenu() {
	}

	public void setOnGiftClickListener(View.OnClickListener l) {
		giftListener = l;
	}

	public void setOnCenterClickListener(View.OnClickListener l) {
		centerListener = l;
	}

	View attach(FloatBall ball, Context context) {
		this.ball = ball;
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		menuView.setBackgroundDrawable(Util.getRoundBg(Color.parseColor("#cc333333"), 100));
		int padding = DensityUtil.dip2px(context, 5);
		menuView.setPadding(padding, 0, padding, 0);
		addItem(context, "礼包", true);
		addItem(context, "个人中心", false);
		return menuView;
	}

	/**
	 * The gift flag is captured by the click handler and picks which listener the item forwards
	 * to.
	 */
	private void addItem(Context context, String text, final boolean gift) {
		int padding = DensityUtil.dip2px(context, 10);
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(Color.WHITE);
		item.setTextSize(14);
		item.setGravity(Gravity.CENTER);
		item.setPadding(padding, padding, padding, padding);
		menuView.addView(item);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ball.closeMenu();
				// Read at click time, so a listener set after attach still takes effect; with none
				// set the click only closes the menu.
				View.OnClickListener l = gift ? giftListener : centerListener;
				if (l != null) {
					l.onClick(v);
				}
			}
		});
	}
}

/*
 * Shows a ball in an overlay window at the top-left, with an optional horizontal menu beside it.
 * The Builder collects the context, menu and icon names, and the constructor builds the views and
 * starts with the menu closed. Tapping the ball toggles the menu; setMenuOpen is the one place
 * that keeps menu visibility and the icon (normalName or enableName) in step. show adds the window
 * once, tracked by added; hideFloatBall only hides it, while dismiss removes it so that a later
 * show adds it again.
 */
package com.jalvero.gamesdk.view.floatball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andbase.tractor.utils.LogUtils;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;

/**
 * 悬浮球：在悬浮窗口（左上角）显示一个球，点击打开或收起菜单；菜单打开时球换成 enable 图标。
 * show 显示（第一次时加入窗口），hideFloatBall 隐藏，dismiss 从窗口移除。
 */
public class FloatBall {

	private WindowManager windowManager;
	private DoubleIcon icon;
	private LinearLayout rootView;
	private ImageView ballView;
	private View menuView;
	/**
	 * True only while rootView is attached to the window manager; it prevents a second addView and
	 * skips removeView when nothing was added.
	 */
	private boolean added = false;

	private FloatBall(Builder builder) {
		Context context = builder.context;
		icon = builder.icon;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.HORIZONTAL);
		rootView.setGravity(Gravity.CENTER_VERTICAL);
		ballView = new ImageView(context);
		int size = DensityUtil.dip2px(context, 48);
		rootView.addView(ballView, new LinearLayout.LayoutParams(size, size));
		ballView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens only when a menu exists and is hidden, otherwise closes; with no menu
				// every tap keeps the normal icon.
				setMenuOpen(menuView != null && menuView.getVisibility() != View.VISIBLE);
			}
		});
		if (builder.menu != null) {
			// The menu builds its view with this context and keeps this ball so its item clicks
			// can close the menu.
			menuView = builder.menu.attach(this, context);
			rootView.addView(menuView);
		}
		// Sets the starting normal icon and hides the menu.
		setMenuOpen(false);
	}

	private void setMenuOpen(boolean open) {
		if (menuView != null) {
			menuView.setVisibility(open ? View.VISIBLE : View.GONE);
		}
		if (icon != null) {
			ballView.setImageDrawable(BackGroudSeletor.getdrawble(
					open ? icon.enableName : icon.normalName, ballView.getContext()));
		}
	}

	void closeMenu() {
		setMenuOpen(false);
	}

	public void show() {
		if (!added) {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
			// TYPE_PHONE.
			lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_PHONE;
			// Not focusable, so key input stays with the window underneath and touches outside the
			// ball pass through to it.
			lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			lp.format = PixelFormat.TRANSLUCENT;
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			// Offset in pixels from the top; at density 2.0 the ball sits 200px down.
			lp.y = DensityUtil.dip2px(rootView.getContext(), 100);
			try {
				windowManager.addView(rootView, lp);
				// Set only after addView succeeds, so a show that failed can be tried again by
				// calling show once more.
				added = true;
			} catch (Exception e) {
				// 没有悬浮窗权限时不显示
				LogUtils.e("悬浮球显示失败：" + e.getMessage());
				return;
			}
		}
		// Also runs on repeat calls, which undoes an earlier hideFloatBall.
		rootView.setVisibility(View.VISIBLE);
	}

	public void hideFloatBall() {
		// Collapses the menu first so the ball reappears with the menu closed.
		setMenuOpen(false);
		rootView.setVisibility(View.GONE);
	}

	public void dismiss() {
		if (added) {
			// Cleared before removeView, so the flag is reset even if removal throws.
			added = false;
			try {
				windowManager.removeView(rootView);
			} catch (Exception e) {
				LogUtils.e("悬浮球移除失败：" + e.getMessage());
			}
		}
	}

	/**
	 * 两个图标的 drawable 名字：菜单打开时用 enableName，平时用 normalName。
	 */
	public static class DoubleIcon {
		/**
		 * Drawable names looked up through BackGroudSeletor.getdrawble at each toggle.
		 */
		String enableName, normalName;

		public DoubleIcon(String enableName, String normalName) {
			this.enableName = enableName;
			this.normalName = normalName;
		}
	}

	public static class Builder {
		Context context;
		FloatBallMenu menu;
		DoubleIcon icon;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder menu(FloatBallMenu menu) {
			this.menu = menu;
			return this;
		}

		public Builder doubleIcon(DoubleIcon icon) {
			this.icon = icon;
			return this;
		}

		/**
		 * Menu and icon are optional; with no icon the ball never gets an image.
		 */
		public FloatBall build() {
			return new FloatBall(this);
		}
	}
}

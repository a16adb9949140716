/*
 * Base activity for SDK screens. Before subclasses build their views, it reads launch extras to
 * lock the orientation and optionally clear the window background. It also offers short and long
 * toasts.
 */
package com.jalvero.gamesdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvero.gamesdk.constants.Constants;

/**
 * SDK 界面的基类：按启动参数设置横竖屏和透明背景，提供 toast
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// Orientation is forced only when the extra is present. Without the extra, the
			// activity keeps its default orientation.
			if (intent.hasExtra(Constants.IS_SCREEN_ORIENTATION_LANDSCAPE)) {
				boolean landscape = intent.getBooleanExtra(Constants.IS_SCREEN_ORIENTATION_LANDSCAPE, false);
				setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// A transparent window background lets whatever lies behind the SDK screen show around
			// its content.
			if (intent.getBooleanExtra(Constants.IS_LOGIN_BG_TRANSPARENT, false)) {
				getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
		}
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toastL(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}

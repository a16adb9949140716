/*
 * Base for code-built linear pages: getId() hands out a new view id on every call, onBack() does
 * nothing unless overridden, and toast() forwards to Base.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvero.gamesdk.base.Base;

/**
 * 代码布局的基类（线性）：getId() 每次返回一个新的唯一 id；onBack() 由子页面实现返回。
 */
public class BaseLinearLayout extends LinearLayout {

	public BaseLinearLayout(Context context) {
		super(context);
	}

	@Override
	public int getId() {
		return View.generateViewId();
	}

	public void onBack() {
	}

	public void toast(String msg) {
		Base.getInstance(getContext()).toast(msg);
	}
}

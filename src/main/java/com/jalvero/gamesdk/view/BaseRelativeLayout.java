/*
 * Base for code-built relative layouts. It overrides getId() to return a freshly generated id on
 * every call, so the layout itself has no stable id, and it adds toast and text helpers.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.base.Base;

/**
 * 代码布局的基类：getId() 每次返回一个新的唯一 id，子 view 用 setId(getId()) 取得自己的 id。
 */
public class BaseRelativeLayout extends RelativeLayout {

	public BaseRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public int getId() {
		return View.generateViewId();
	}

	public void toast(String msg) {
		Base.getInstance(getContext()).toast(msg);
	}

	public String getText(Object tag) {
		if (tag instanceof TextView) {
			return ((TextView) tag).getText().toString();
		}
		return "";
	}
}

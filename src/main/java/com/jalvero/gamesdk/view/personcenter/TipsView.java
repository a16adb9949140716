/*
 * Provides a dimmed overlay that hosts one content view and hides itself when a touch is released
 * outside that content, unless setCanceledOnTouchOutside turns that off. show switches visibility
 * and records the state that isShowing reports.
 */
package com.jalvero.gamesdk.view.personcenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvero.gamesdk.view.BaseRelativeLayout;

public class TipsView extends BaseRelativeLayout {

	private View mContentView;
	private boolean canceledOnTouchOutside = true;
	private boolean showing = false;
	public TipsView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Being clickable makes the overlay consume touches, so taps do not fall through to views
		// beneath it.
		setClickable(true);
		setBackgroundColor(Color.BLACK);
		// An alpha of 150 out of 255 gives a partly transparent black backdrop.
		getBackground().setAlpha(150);
	}
	
	public void addContent(View contentView,RelativeLayout.LayoutParams params) {
		mContentView = contentView;
		addView(contentView,params);
	}
	
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag;
		if(mContentView!=null&&canceledOnTouchOutside) {
			if(ev.getAction() == MotionEvent.ACTION_UP) {
				// 点击内容区域外时隐藏，使用屏幕坐标与内容的全局可见区域比较
				Rect rectf = new Rect();
				mContentView.getGlobalVisibleRect(rectf);
				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();
				// Hiding happens only on ACTION_UP, and the event is still dispatched afterwards,
				// so the content keeps receiving the whole gesture.
				if(!rectf.contains(x, y)) {
					show(false);
				}
			}
			flag = super.dispatchTouchEvent(ev);
		} else{ 
			flag = super.dispatchTouchEvent(ev);
		}
		return flag;
	}
	
	public void show(boolean flag) {
		// showing only tracks calls made here; calling setVisibility directly leaves it unchanged.
		showing = flag;
		setVisibility(flag?View.VISIBLE:View.GONE);
	}
	
	public boolean isShowing() {
		return showing;
	}
}

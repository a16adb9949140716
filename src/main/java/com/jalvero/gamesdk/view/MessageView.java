/*
 * Modal dialog view: a full-size translucent layer holding a centred 280dp white panel with a
 * title, a message and a row of cancel and OK buttons. Callers set the text through the public
 * paytag and resoult fields and may hide cancelButton. Each button only forwards its click to the
 * listener given to the constructor, which must not be null.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;

/**
 * 提示框：半透明遮罩上的白色圆角框，标题 paytag、内容 resoult、取消和确定按钮。
 * 用于退出游戏的确认和支付结果。
 */
public class MessageView extends BaseRelativeLayout {

	public TextView paytag, resoult;
	public Button cancelButton;
	private Button okButton;

	public interface OnMessageClickListener {
		void onCancleClick();

		void OnOkClick();
	}

	public MessageView(Context context, final OnMessageClickListener listener) {
		super(context);
		// 遮罩挡住下面的点击
		setClickable(true);
		// #80000000 is black at about half opacity, so the page below stays visible but dimmed.
		setBackgroundColor(Color.parseColor("#80000000"));

		LinearLayout box = RootView.addPanel(this, 280);
		int padding = DensityUtil.dip2px(context, 15);

		paytag = new TextView(context);
		paytag.setTextSize(18);
		paytag.setTextColor(Color.BLACK);
		paytag.setGravity(Gravity.CENTER);
		box.addView(paytag, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		resoult = new TextView(context);
		resoult.setTextSize(15);
		resoult.setTextColor(Color.parseColor("#666666"));
		resoult.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams msglp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		msglp.setMargins(0, padding, 0, padding);
		box.addView(resoult, msglp);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		box.addView(buttons, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		cancelButton = RootView.createButton(context, "取消");
		cancelButton.setBackgroundDrawable(BackGroudSeletor.createBg(context,
				"gy_btn_red", "gy_btn_reded"));
		// Both buttons take width 0 and weight 1, so they split the row equally. When cancelButton
		// is GONE it takes no space and OK fills the whole row.
		LinearLayout.LayoutParams cancellp = new LinearLayout.LayoutParams(0,
				DensityUtil.dip2px(context, 40), 1);
		cancellp.setMargins(0, 0, padding, 0);
		buttons.addView(cancelButton, cancellp);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancleClick();
			}
		});

		okButton = RootView.createButton(context, "确定");
		buttons.addView(okButton, new LinearLayout.LayoutParams(0,
				DensityUtil.dip2px(context, 40), 1));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnOkClick();
			}
		});
	}
}

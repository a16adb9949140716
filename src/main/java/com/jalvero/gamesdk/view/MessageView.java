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
import com.jalvero.gamesdk.util.Util;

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
		setBackgroundColor(Color.parseColor("#80000000"));

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundDrawable(Util.getRoundBg(Color.WHITE, 20));
		int padding = DensityUtil.dip2px(context, 15);
		box.setPadding(padding, padding, padding, padding);
		LayoutParams boxlp = new LayoutParams(DensityUtil.dip2px(context, 280),
				LayoutParams.WRAP_CONTENT);
		boxlp.addRule(CENTER_IN_PARENT);
		addView(box, boxlp);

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

		cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setBackgroundDrawable(BackGroudSeletor.createBg(context,
				"gy_btn_red", "gy_btn_reded"));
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

		okButton = new Button(context);
		okButton.setText("确定");
		okButton.setTextColor(Color.WHITE);
		okButton.setBackgroundDrawable(BackGroudSeletor.createBg(context,
				"gy_btn_blue", "gy_btn_blued"));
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

/*
 * Payment screen shown over a dimmed background, with the amount, a choice of Alipay or WeChat Pay
 * depending on configuration flags, and a pay button. pay() starts the chosen payment with
 * payCallBack, which records the status, reports it to the game through notifyGame and then passes
 * it to the activity. payStatus and notified together make each recorded result reach the game at
 * most once, including the report sent when the screen closes. The title's close icon goes through
 * acceptBack, which asks for confirmation unless payment has already succeeded.
 */
package com.jalvero.gamesdk.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.DensityUtil;

/**
 * 支付页面：金额、支付方式（支付宝/微信支付，按配置开关显示）和支付按钮。
 * 支付结果经自己的回调记下并通知游戏（每次支付只通知一次），再交给 SDKActivity 显示和保存订单。
 */
public class PayView extends BaseRelativeLayout {

	public Button payButton;
	private SDKActivity activity;
	private float money;
	private RadioButton rbAlipay, rbWeixin;
	private MessageView messageView;
	/** 本次支付的结果：PAY_SUCCESS 成功，PAY_FAIL 失败，PAY_CANCEL 未完成 */
	private int payStatus = Constants.PAY_CANCEL;
	/** 本次支付的结果是否已通知游戏 */
	private boolean notified = false;

	/**
	 * The status is recorded first, which resets notified, so the notifyGame call right after
	 * always reports this code. A later close reports nothing more unless a new payment resets the
	 * status. Example: PAY_SUCCESS gives "支付成功" and lets acceptBack close without asking.
	 */
	private final JalveRoPayCallBack payCallBack = new JalveRoPayCallBack() {
		@Override
		public void onFinished(int code) {
			setPayStatus(code);
			String msg = code == Constants.PAY_SUCCESS ? "支付成功" : (code == Constants.PAY_CANCEL ? "支付取消" : "支付失败");
			notifyGame(true, msg, code);
			activity.onFinished(code);
		}

		@Override
		public void onException(Exception e) {
			// An exception counts as a failure. It is reported with result false and the exception
			// message, and the pay button is re-enabled so the user can retry.
			setPayStatus(Constants.PAY_FAIL);
			notifyGame(false, e.getMessage(), Constants.PAY_FAIL);
			payButton.setClickable(true);
			activity.onException(e);
		}
	};

	public PayView(SDKActivity activity, int type, float money, String uid) {
		super(activity);
		this.activity = activity;
		this.money = money;
		setClickable(true);
		setBackgroundColor(Color.parseColor("#80000000"));
		init();
	}

	private void init() {
		int padding = DensityUtil.dip2px(getContext(), 15);
		LinearLayout box = RootView.addPanel(this, 300);
		RootView.addTitle(box, "支付中心", null, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acceptBack();
			}
		});

		TextView tvMoney = new TextView(getContext());
		// The amount is shown with two decimals, so 6 becomes 6.00 and 0.1 becomes 0.10.
		tvMoney.setText("支付金额：" + String.format("%.2f", money) + "元");
		tvMoney.setTextSize(16);
		tvMoney.setTextColor(Color.parseColor("#333333"));
		LinearLayout.LayoutParams moneylp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		moneylp.setMargins(0, padding, 0, padding);
		box.addView(tvMoney, moneylp);

		TextView tvWay = new TextView(getContext());
		tvWay.setText("请选择支付方式");
		tvWay.setTextColor(Constants.DefaultTextColor);
		box.addView(tvWay);

		RadioGroup group = new RadioGroup(getContext());
		group.setOrientation(RadioGroup.VERTICAL);
		box.addView(group);
		rbAlipay = new RadioButton(getContext());
		// RadioGroup.check needs distinct ids, and getId() supplies a fresh one on each call.
		rbAlipay.setId(getId());
		rbAlipay.setText("支付宝");
		rbAlipay.setVisibility(Constants.ALIPAYENABLE ? VISIBLE : GONE);
		group.addView(rbAlipay);
		rbWeixin = new RadioButton(getContext());
		rbWeixin.setId(getId());
		rbWeixin.setText("微信支付");
		rbWeixin.setVisibility(Constants.WXPAYENABLE ? VISIBLE : GONE);
		group.addView(rbWeixin);
		// Alipay is preselected when enabled, otherwise WeChat Pay. With both flags off nothing is
		// checked and pay() only shows a toast.
		if (Constants.ALIPAYENABLE) {
			group.check(rbAlipay.getId());
		} else if (Constants.WXPAYENABLE) {
			group.check(rbWeixin.getId());
		}

		payButton = RootView.addButton(box, "立即支付");
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	/**
	 * 开始支付；按钮在结果回来（SDKActivity 重新设为可点）之前不可点。
	 */
	private void pay() {
		// The pay button's clickable state serves as the in-progress flag: it is cleared below
		// before the request, and a repeated call returns here.
		if (!payButton.isClickable()) {
			return;
		}
		boolean alipay = rbAlipay.getVisibility() == VISIBLE && rbAlipay.isChecked();
		boolean weixin = rbWeixin.getVisibility() == VISIBLE && rbWeixin.isChecked();
		if (!alipay && !weixin) {
			toast("请选择支付方式");
			return;
		}
		payButton.setClickable(false);
		// Resetting to PAY_CANCEL with notified false means that leaving before any result arrives
		// reports this attempt as unfinished.
		setPayStatus(Constants.PAY_CANCEL);
		if (alipay) {
			activity.alipay(money, payCallBack);
		} else {
			activity.weixinPay(money, payCallBack);
		}
	}

	private void notifyGame(boolean result, String msg, int code) {
		if (!notified) {
			notified = true;
			activity.notifyPayResult(result, msg, code);
		}
	}

	/**
	 * 记下一次支付的结果（还没通知游戏）。
	 */
	public void setPayStatus(int status) {
		payStatus = status;
		notified = false;
	}

	/**
	 * 离开支付页面：本次支付的结果还没通知游戏时通知（没有支付为 PAY_CANCEL）。
	 */
	private void leave() {
		// When the latest status was already reported, this call sends nothing. Otherwise success
		// is reported as 支付成功, and any other status, including the initial PAY_CANCEL, as 支付未完成.
		notifyGame(true, payStatus == Constants.PAY_SUCCESS ? "支付成功" : "支付未完成", payStatus);
		activity.finish();
	}

	/**
	 * 支付页面的返回键：已支付成功时直接关闭，否则询问是否放弃。
	 */
	public void acceptBack() {
		if (payStatus == Constants.PAY_SUCCESS) {
			leave();
		} else if (messageView != null && messageView.getVisibility() == VISIBLE) {
			messageView.setVisibility(GONE);
		} else {
			showResoultView("温馨提示", "支付尚未完成，您确定放弃此次支付吗？", 1, true);
		}
	}

	/**
	 * 在支付页面上显示结果或确认框：确定关闭页面，取消回到支付页面。
	 */
	public void showResoultView(String title, String message, int type, boolean showCancel) {
		if (messageView == null) {
			messageView = new MessageView(activity, new MessageView.OnMessageClickListener() {
				@Override
				public void onCancleClick() {
					messageView.setVisibility(GONE);
				}

				@Override
				public void OnOkClick() {
					leave();
				}
			});
			addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		messageView.paytag.setText(title);
		messageView.resoult.setText(message);
		messageView.cancelButton.setVisibility(showCancel ? VISIBLE : GONE);
		messageView.setVisibility(VISIBLE);
		// If this view is not attached yet, it becomes the activity's content so the dialog can be
		// seen.
		if (getParent() == null) {
			activity.setContentView(this);
		}
	}
}

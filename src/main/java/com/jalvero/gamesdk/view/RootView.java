/*
 * Root of the login flow: a full-size layout with one centred 320dp panel whose content is swapped
 * between the login page and newly built registration or recovery pages. While this view is
 * attached, the activity's back key takes any non-login page back to the login page. One login
 * page instance lasts for the view's life, so its fields survive switching, while the registration
 * and recovery pages are recreated on every visit. The static helpers build the widgets these
 * pages, the payment view and the dialog share, and Page holds the tip, tab, SMS-code and response
 * handling common to the pages.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixvanor.guangyubi.JalveRoAgent;

import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.jalvero.gamesdk.MmsReceiver;
import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.Util;

import org.json.JSONObject;

/**
 * 登录界面的根布局：居中的白色面板，里面显示登录页、注册页或找回密码页，
 * 注册页和找回密码页可以返回登录页（物理返回键同样返回登录页）。
 * 下半部分是各个代码布局页面共用的控件（面板、标题栏、输入框、按钮等）。
 */
public class RootView extends BaseRelativeLayout {

	public LoginView loginView;
	private SDKActivity activity;
	private LinearLayout content;
	/**
	 * The page currently in the panel; the back handler compares it with loginView.
	 */
	private View current;

	public RootView(SDKActivity activity) {
		super(activity);
		this.activity = activity;
		content = addPanel(this, 320);

		loginView = new LoginView(activity, this);
		// showLogin needs both content and loginView, so they are created before this call.
		showLogin();

		activity.setBackListener(new SDKActivity.BackPressedListener() {

			@Override
			public boolean onBackPressed() {
				// 只有当前界面是注册或找回密码时才拦截返回键
				if (getParent() != null && current != loginView) {
					showLogin();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 显示登录页
	 */
	public void showLogin() {
		show(loginView);
	}

	/**
	 * 显示登录页，填好用户名并显示提示信息
	 */
	public void showLogin(String userName, String msg) {
		// The name is filled and the password cleared before the message is shown; an empty
		// message hides the tip.
		loginView.setUserName(userName);
		loginView.showErrorText(msg);
		show(loginView);
	}

	/**
	 * 显示注册页
	 */
	public void showRegister() {
		// Building a new page each time discards the fields, tab choice and countdown from a
		// previous visit.
		show(new RegisterView(activity, this));
	}

	/**
	 * 显示找回密码页
	 */
	public void showFindPass() {
		show(new FindPassView(activity, this));
	}

	private void show(View view) {
		// The panel only ever holds one page: the old one is removed before the new one is added
		// and recorded in current.
		content.removeAllViews();
		current = view;
		content.addView(view);
	}

	/**
	 * 服务器返回了用户信息，交给SDKActivity处理登录结果
	 */
	static void loginResult(SDKActivity activity, UserInfo userinfo) {
		// Only a successful status stores the uid in Constants and passes it to JalveRoAgent. A
		// uid that is not an integer is caught and printed, and loginsuccess is still called
		// whatever the status.
		if ("success".equals(userinfo.getStatus())) {
			Constants.USERID = userinfo.getUid();
			try {
				JalveRoAgent.setUid(Integer.parseInt(userinfo.getUid()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.loginsuccess(userinfo);
	}

	// ---------------- 各页面共用的控件 ----------------

	/**
	 * 居中的白色圆角面板（可滚动），返回面板
	 */
	public static LinearLayout addPanel(RelativeLayout parent, int widthDp) {
		Context context = parent.getContext();
		// The panel sits inside a ScrollView so pages taller than the screen can scroll. Callers
		// get the inner panel, not the scroll view, and add their views to it.
		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, widthDp),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		parent.addView(scrollView, lp);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundDrawable(Util.getRoundBg(Color.WHITE, 20));
		int padding = DensityUtil.dip2px(context, 15);
		panel.setPadding(padding, padding, padding, padding);
		scrollView.addView(panel);
		return panel;
	}

	/**
	 * 全屏页面：浅灰背景，顶部是带关闭按钮的蓝色标题栏，返回放内容的竖直布局
	 */
	public static LinearLayout addPage(RelativeLayout page, String title,
			View.OnClickListener close) {
		page.setBackgroundColor(Color.parseColor("#f0eff5"));
		LinearLayout content = new LinearLayout(page.getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		page.addView(content, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// The page gets a blue bar with white title text and a close icon on the right.
		addTitle(content, title, "#0caeff", true, close);
		return content;
	}

	/**
	 * 标题栏：居中的标题；barColor不为空时是该颜色的色条、白字。listener不为空时
	 * close为true在右边显示关闭按钮，否则在左边显示返回按钮
	 */
	public static void addTitle(LinearLayout parent, String title,
			String barColor, boolean close, View.OnClickListener listener) {
		Context context = parent.getContext();
		RelativeLayout titleLayout = new RelativeLayout(context);
		int height = DensityUtil.dip2px(context, 44);
		// With no listener, no icon is added and the title is centred on its own.
		if (listener != null) {
			ImageView image = new ImageView(context);
			image.setImageDrawable(BackGroudSeletor.getdrawble(
					close ? "gy_image_close" : "gy_image_back", context));
			int padding = DensityUtil.dip2px(context, 10);
			image.setPadding(padding, padding, padding, padding);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					height, height);
			lp.addRule(close ? RelativeLayout.ALIGN_PARENT_RIGHT
					: RelativeLayout.ALIGN_PARENT_LEFT);
			titleLayout.addView(image, lp);
			image.setOnClickListener(listener);
		}
		TextView text = new TextView(context);
		text.setText(title);
		text.setTextSize(18);
		text.setTextColor(Color.parseColor("#333333"));
		// A bar colour turns the strip that colour and the title white. With null the strip stays
		// uncoloured and the text dark.
		if (barColor != null) {
			titleLayout.setBackgroundColor(Color.parseColor(barColor));
			text.setTextColor(Color.WHITE);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(text, lp);
		parent.addView(titleLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 输入框，icon为左边图标的名字（可为空）
	 */
	public static EditText addEdit(LinearLayout parent, String icon,
			String hint, boolean password) {
		Context context = parent.getContext();
		EditText edit = createEdit(context, icon, hint, password);
		parent.addView(edit, rowParams(context));
		return edit;
	}

	static EditText createEdit(Context context, String icon, String hint,
			boolean password) {
		EditText edit = new EditText(context);
		edit.setSingleLine(true);
		edit.setHint(hint);
		edit.setTextSize(15);
		edit.setTextColor(Color.parseColor("#333333"));
		edit.setHintTextColor(Constants.DefaultHintColor);
		edit.setGravity(Gravity.CENTER_VERTICAL);
		edit.setBackgroundDrawable(BackGroudSeletor.getdrawble(
				"gy_image_editview", context));
		int padding = DensityUtil.dip2px(context, 10);
		edit.setPadding(padding, 0, padding, 0);
		// setCompoundDrawables draws the drawable at the bounds already set on it, so the icon is
		// sized to a 20dp square first. An empty or unresolved icon name just leaves the field
		// without one.
		if (!TextUtils.isEmpty(icon)) {
			Drawable drawable = BackGroudSeletor.getdrawble(icon, context);
			if (drawable != null) {
				int size = DensityUtil.dip2px(context, 20);
				drawable.setBounds(0, 0, size, size);
				edit.setCompoundDrawables(drawable, null, null, null);
				edit.setCompoundDrawablePadding(padding);
			}
		}
		if (password) {
			// Password fields combine the text class with the password variation so the input is
			// masked.
			edit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		return edit;
	}

	/**
	 * 用户名、密码输入框，开启实名认证时再加姓名、身份证输入框
	 */
	public static EditText[] addAccountEdits(LinearLayout parent,
			String nameHint) {
		// The array always has four slots. The real-name and ID slots stay null when real-name
		// checking is off, and readAccount uses that to tell the two cases apart.
		EditText[] edits = new EditText[4];
		edits[0] = addEdit(parent, "gy_user", nameHint, false);
		edits[1] = addEdit(parent, null, "请输入密码", true);
		if (Constants.IDVERIFY_ENABLE) {
			edits[2] = addEdit(parent, null, "请输入真实姓名", false);
			edits[3] = addEdit(parent, null, "请输入身份证号", false);
		}
		return edits;
	}

	/**
	 * 读出addAccountEdits的用户名、密码、姓名、身份证（没有实名认证时后两个为null），
	 * 没填全时在tip上提示并返回null
	 */
	public static String[] readAccount(EditText[] edits, TextView tip) {
		// The name is trimmed, but the password is taken exactly as typed. Example: "  bob " and
		// "pw" give ["bob", "pw", null, null] when only two fields exist.
		String[] account = { edits[0].getText().toString().trim(),
				edits[1].getText().toString(), null, null };
		if (TextUtils.isEmpty(account[0]) || TextUtils.isEmpty(account[1])) {
			setTip(tip, "请输入用户名和密码");
			return null;
		}
		// A non-null edits[2] is taken to mean that edits[3] exists too, since addAccountEdits
		// creates them together.
		if (edits[2] != null) {
			account[2] = edits[2].getText().toString().trim();
			account[3] = edits[3].getText().toString().trim();
			if (TextUtils.isEmpty(account[2]) || TextUtils.isEmpty(account[3])) {
				setTip(tip, "请输入真实姓名和身份证号");
				return null;
			}
		}
		setTip(tip, "");
		return account;
	}

	/**
	 * 蓝色按钮
	 */
	public static Button addButton(LinearLayout parent, String text) {
		Context context = parent.getContext();
		Button button = createButton(context, text);
		parent.addView(button, rowParams(context));
		return button;
	}

	public static Button createButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextSize(16);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(BackGroudSeletor.createBg(context,
				"gy_btn_blue", "gy_btn_blued"));
		return button;
	}

	/**
	 * 红色的提示文字，没有内容时隐藏
	 */
	public static TextView addTip(LinearLayout parent) {
		Context context = parent.getContext();
		TextView tip = new TextView(context);
		tip.setTextSize(13);
		tip.setTextColor(Color.parseColor("#ff5a5a"));
		tip.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtil.dip2px(context, 6);
		parent.addView(tip, lp);
		return tip;
	}

	public static void setTip(TextView tip, String msg) {
		tip.setText(msg);
		// An empty or null message hides the tip entirely, so it takes no space in the layout.
		tip.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shared row size for inputs and buttons: full width, 42dp high, with a 10dp gap above.
	 */
	static LinearLayout.LayoutParams rowParams(Context context) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 42));
		lp.topMargin = DensityUtil.dip2px(context, 10);
		return lp;
	}

	/**
	 * 页签或文字按钮
	 */
	public static TextView createLink(Context context, String text) {
		TextView link = new TextView(context);
		link.setText(text);
		link.setTextSize(14);
		link.setGravity(Gravity.CENTER);
		link.setTextColor(Color.parseColor("#0caeff"));
		int padding = DensityUtil.dip2px(context, 6);
		link.setPadding(padding, padding, padding, padding);
		return link;
	}

	/**
	 * 横排里等分宽度的文字按钮
	 */
	static TextView addLink(LinearLayout parent, String text) {
		TextView link = createLink(parent.getContext(), text);
		// Zero width with weight 1 makes the links in one row share its width equally; with three
		// links, each gets a third.
		parent.addView(link, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return link;
	}

	/**
	 * 服务器失败时的提示，取"0"字段
	 */
	static String failMsg(String resultStr) {
		// Empty input gives the no-data constant. A reply that is not JSON or has no "0" key gives
		// the data-error constant. Example: {"status":"fail","0":"x"} yields "x".
		if (TextUtils.isEmpty(resultStr)) {
			return Constants.RESPONSE_WITHOUTSERCERDATA;
		}
		try {
			return new JSONObject(resultStr).getString("0");
		} catch (Exception e) {
			return Constants.RESPONSE_SERVERDATAEXCEPTION;
		}
	}

	/**
	 * 面板里的一页（登录、注册、找回密码）：返回登录页，提示文字，
	 * 注册和找回密码共用的标题页签、验证码行和请求回调
	 */
	abstract static class Page extends BaseLinearLayout {

		/**
		 * Each subclass must assign tvError before showErrorText or selectTab runs, because setTip
		 * reads it directly. etCode and btCode are only set when addCodeRow is called.
		 */
		final SDKActivity activity;
		final RootView root;
		TextView tvError;
		EditText etCode;
		Button btCode;
		/**
		 * Set by addTabs. selectTab reads both entries, so addTabs must run before the first
		 * selectTab.
		 */
		private TextView[] tabs;

		Page(SDKActivity activity, RootView root) {
			super(activity);
			this.activity = activity;
			this.root = root;
			setOrientation(VERTICAL);
		}

		@Override
		public void onBack() {
			// The title's back icon calls this through addTabs.
			root.showLogin();
		}

		/**
		 * 显示错误信息
		 */
		public void showErrorText(String msg) {
			setTip(tvError, msg);
		}

		/**
		 * 带返回按钮的标题栏和两个页签，点页签调用selectTab
		 */
		void addTabs(String title, String first, String second) {
			addTitle(this, title, null, false, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBack();
				}
			});
			LinearLayout tabLayout = new LinearLayout(getContext());
			addView(tabLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			tabs = new TextView[] { addLink(tabLayout, first),
					addLink(tabLayout, second) };
			for (TextView tab : tabs) {
				tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The clicked view is compared with the first tab, so true means the first
						// tab and false the second. Subclasses override selectTab to swap their
						// layouts.
						selectTab(v == tabs[0]);
					}
				});
			}
		}

		/**
		 * 高亮选中的页签（first为第一个）并清空提示，子类再切换内容
		 */
		void selectTab(boolean first) {
			// The chosen tab turns blue and the other takes the default text colour. Changing tab
			// also clears the tip.
			tabs[0].setTextColor(first ? Color.parseColor("#0caeff") : Constants.DefaultTextColor);
			tabs[1].setTextColor(first ? Constants.DefaultTextColor : Color.parseColor("#0caeff"));
			showErrorText("");
		}

		/**
		 * 一个页签的内容
		 */
		LinearLayout addLayout() {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(VERTICAL);
			addView(layout);
			return layout;
		}

		/**
		 * 验证码输入框和右边的获取验证码按钮，点按钮调用getCode
		 */
		void addCodeRow(LinearLayout parent) {
			Context context = getContext();
			LinearLayout codeLayout = new LinearLayout(context);
			parent.addView(codeLayout, rowParams(context));
			etCode = createEdit(context, null, "请输入验证码", false);
			codeLayout.addView(etCode, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			btCode = createButton(context, "获取验证码");
			btCode.setTextSize(14);
			LinearLayout.LayoutParams codeLp = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 100),
					LinearLayout.LayoutParams.MATCH_PARENT);
			codeLp.leftMargin = DensityUtil.dip2px(context, 8);
			codeLayout.addView(btCode, codeLp);
			btCode.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getCode();
				}
			});
		}

		/**
		 * Does nothing by default; pages with a code row override it to send their SMS request.
		 */
		void getCode() {
		}

		/**
		 * 验证码发出后监听短信，收到的验证码填入本页的输入框；SDKActivity.onDestroy 注销
		 */
		void listenSms() {
			// The receiver is registered only once per activity, tracked by isreceiver. Later
			// calls just retarget it, so the code lands in the field of the page that called most
			// recently.
			if (!activity.isreceiver) {
				activity.receiver = new MmsReceiver();
				activity.registerReceiver(activity.receiver, new IntentFilter(
						"android.provider.Telephony.SMS_RECEIVED"));
				activity.isreceiver = true;
			}
			activity.receiver.codeView = etCode;
		}

		/**
		 * 服务器返回success时给出json，否则显示服务器的提示并返回null
		 */
		JSONObject success(Object result) {
			// The result is cast to HttpResponse, its text is parsed as JSON, and only status
			// "success" returns the object.
			String resultStr = ((HttpResponse) result).string();
			try {
				JSONObject json = new JSONObject(resultStr);
				if ("success".equals(json.getString("status"))) {
					return json;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			showErrorText(failMsg(resultStr));
			return null;
		}

		/**
		 * 带进度框的请求回调，网络失败时显示提示
		 */
		class Listener extends LoadListenerImpl {

			/**
			 * Passes the activity and message to LoadListenerImpl. Only network failures are
			 * handled here; each caller decides what success means.
			 */
			Listener(String message) {
				super(activity, message);
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				// Every transport failure shows the same network-error constant in this page's
				// tip.
				showErrorText(Constants.RESPONSE_NETWORKEXCEPTION);
			}
		}
	}
}

/*
 * Gift center page with a banner, two tabs and two scrolling lists that share the same space, only
 * one visible at a time. The constructor builds the views and then starts three requests: banner,
 * available gifts and the user's gifts. List replies go through parse, which turns a non-success
 * reply into a toast, and loadGifts rebuilds the chosen list from its "list" array or shows an
 * empty hint. Receiving a gift shows the returned code in a dialog and reloads both lists.
 */
package com.jalvero.gamesdk.view.gifts;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.jalvero.gamesdk.GYSdkUtil;
import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.DeviceHelper;
import com.jalvero.gamesdk.view.BaseRelativeLayout;
import com.jalvero.gamesdk.view.RootView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼包中心：广告条、礼包列表（每个礼包可领取，领取成功显示礼包码）和“我的礼包”，关闭按钮关闭页面。
 */
public class GiftsView extends BaseRelativeLayout {

	private SDKActivity activity;
	private String uid;
	private TextView tvBanner, tabGifts, tabMine;
	/**
	 * giftList holds available gifts, each with a receive button; myList holds received gifts with
	 * their codes.
	 */
	private LinearLayout giftList, myList;
	private ScrollView giftScroll, myScroll;

	public GiftsView(SDKActivity activity, String uid) {
		super(activity);
		this.activity = activity;
		this.uid = uid;
		// The views must exist before the loads start, because the listeners write into tvBanner,
		// giftList and myList.
		init();
		loadBanner();
		loadGifts(false);
		loadGifts(true);
	}

	private void init() {
		LinearLayout content = RootView.addPage(this, "礼包中心", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		int padding = DensityUtil.dip2px(getContext(), 10);

		// 广告条，取到后显示
		tvBanner = new TextView(getContext());
		tvBanner.setTextColor(Color.parseColor("#ff6600"));
		tvBanner.setBackgroundColor(Color.parseColor("#fff3e0"));
		tvBanner.setPadding(padding, padding, padding, padding);
		// Stays hidden until loadBanner gets a non-empty title.
		tvBanner.setVisibility(GONE);
		content.addView(tvBanner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 选项卡
		LinearLayout tabs = new LinearLayout(getContext());
		tabs.setBackgroundColor(Color.WHITE);
		content.addView(tabs, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tabGifts = addTab(tabs, "礼包列表");
		tabMine = addTab(tabs, "我的礼包");

		giftList = new LinearLayout(getContext());
		giftScroll = addList(content, giftList);
		myList = new LinearLayout(getContext());
		myScroll = addList(content, myList);
		// The page opens on the gift list tab.
		selectTab(false);
	}

	private ScrollView addList(LinearLayout content, LinearLayout list) {
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(getContext());
		scroll.addView(list);
		// Zero height with weight 1 lets the visible list fill the space under the tabs; the
		// hidden one is GONE and takes none.
		content.addView(scroll, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return scroll;
	}

	private TextView addTab(LinearLayout tabs, String text) {
		int padding = DensityUtil.dip2px(getContext(), 10);
		TextView tab = new TextView(getContext());
		tab.setText(text);
		tab.setTextSize(16);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, padding, 0, padding);
		tabs.addView(tab, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares identity: tapping tabMine shows my gifts, the other tab shows the gift
				// list.
				selectTab(v == tabMine);
			}
		});
		return tab;
	}

	private void selectTab(boolean mine) {
		tabGifts.setTextColor(mine ? Color.parseColor("#333333") : Color.parseColor("#0caeff"));
		tabMine.setTextColor(mine ? Color.parseColor("#0caeff") : Color.parseColor("#333333"));
		giftScroll.setVisibility(mine ? GONE : VISIBLE);
		myScroll.setVisibility(mine ? VISIBLE : GONE);
	}

	/**
	 * 取服务器返回的 JSON；失败时提示服务器的消息并返回 null。
	 */
	private JSONObject parse(Object result) {
		try {
			JSONObject json = new JSONObject(((HttpResponse) result).string());
			// Only status "success" returns the JSON; any other status toasts key "0" or the
			// default text, and a body that is not JSON toasts the default.
			if ("success".equals(json.optString("status"))) {
				return json;
			}
			toast(json.optString("0", "服务器返回数据格式有问题"));
		} catch (Exception e) {
			toast("服务器返回数据格式有问题");
		}
		return null;
	}

	private void loadBanner() {
		GYSdkUtil.getBanner(new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				try {
					JSONObject json = new JSONObject(((HttpResponse) result).string());
					String text = json.optString("title");
					// Needs both a success status and a non-empty title; only onSuccess touches
					// the banner, so on failure it stays hidden.
					if ("success".equals(json.optString("status")) && text.length() > 0) {
						tvBanner.setText(text);
						tvBanner.setVisibility(VISIBLE);
					}
				} catch (Exception e) {
					// 没有广告条时不显示
				}
			}
		}, activity);
	}

	/**
	 * 取礼包列表（mine 为 true 时取我的礼包）并显示，没有礼包时显示提示
	 */
	private void loadGifts(final boolean mine) {
		LoadListenerImpl listener = new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONObject json = parse(result);
				if (json == null) {
					return;
				}
				LinearLayout parent = mine ? myList : giftList;
				// Clears old rows so a reload after receiving replaces the list instead of
				// appending to it.
				parent.removeAllViews();
				JSONArray list = json.optJSONArray("list");
				// A missing "list" array is handled as an empty list.
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject gift = list.optJSONObject(i);
					if (mine) {
						LinearLayout row = addRow(myList);
						addText(row, gift.optString("title"), 16, "#333333");
						addText(row, "礼包码：" + gift.optString("code"), 14, "#0caeff");
					} else {
						// optString gives "" and optInt gives 0 for missing fields, so a gift with
						// no remain value shows 0.
						addGift(gift.optString("key"), gift.optString("title"),
								gift.optString("content"), gift.optInt("remain"));
					}
				}
				// Counting children covers both no array and an empty array, and either way the
				// hint is shown.
				if (parent.getChildCount() == 0) {
					addEmpty(parent, mine ? "您还没有领取礼包" : "暂无礼包");
				}
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				// Only the gift list load toasts on failure, so when both loads fail together the
				// user sees a single message.
				if (!mine) {
					toast("网络访问出现异常");
				}
			}
		};
		// One listener serves both loads; only the endpoint changes with mine.
		if (mine) {
			GYSdkUtil.getUserGifts(uid, activity, listener, activity);
		} else {
			GYSdkUtil.getGifts(uid, activity, listener, activity);
		}
	}

	private void addGift(final String key, String title, String text, int remain) {
		LinearLayout row = addRow(giftList);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout texts = new LinearLayout(getContext());
		texts.setOrientation(LinearLayout.VERTICAL);
		row.addView(texts, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		addText(texts, title, 16, "#333333");
		addText(texts, text, 14, "#999999");
		addText(texts, "剩余：" + remain, 12, "#999999");
		Button receive = RootView.createButton(getContext(), "领取");
		row.addView(receive, new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), 70), DensityUtil.dip2px(getContext(), 35)));
		receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				receive(key);
			}
		});
	}

	private void receive(String key) {
		// The device value from getPiciNo is sent as pos along with the gift key.
		String pos = DeviceHelper.getInstance(getContext()).getPiciNo();
		GYSdkUtil.receiveGift(uid, key, pos, new LoadListenerImpl(activity, "正在领取...") {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				JSONObject json = parse(result);
				if (json == null) {
					return;
				}
				new AlertDialog.Builder(activity).setTitle("领取成功")
						.setMessage("礼包码：" + json.optString("code"))
						.setPositiveButton("确定", null).show();
				// Both lists reload, so remaining counts and the user's own gifts are fetched
				// again after the code is shown.
				loadGifts(false);
				loadGifts(true);
			}

			@Override
			public void onFail(Object result) {
				super.onFail(result);
				// Covers request failure only; a refusal from the server comes through onSuccess
				// and is toasted by parse.
				toast("网络访问出现异常");
			}
		}, activity);
	}

	private LinearLayout addRow(LinearLayout parent) {
		int padding = DensityUtil.dip2px(getContext(), 10);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		row.setBackgroundColor(Color.WHITE);
		row.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 5dp top margin separates each white row from the one above.
		lp.setMargins(0, DensityUtil.dip2px(getContext(), 5), 0, 0);
		parent.addView(row, lp);
		return row;
	}

	private void addText(LinearLayout parent, String text, int size, String color) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(size);
		tv.setTextColor(Color.parseColor(color));
		parent.addView(tv);
	}

	private void addEmpty(LinearLayout parent, String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.parseColor("#cecece"));
		tv.setGravity(Gravity.CENTER);
		// 60dp top padding moves the empty hint down into the list area.
		tv.setPadding(0, DensityUtil.dip2px(getContext(), 60), 0, 0);
		parent.addView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}

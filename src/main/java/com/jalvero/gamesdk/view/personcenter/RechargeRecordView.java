/*
 * Shows a user's recharge records in a personal-center panel made of a title bar with a back
 * arrow, an empty-state placeholder and a list backed by RecordListAdapter. The constructor builds
 * the layout once; setData must then supply the user's uid before anything is queried. A query
 * asks SDKActivity for the server's records, saves each one into the local IndentDao store, then
 * reads the full set back from that store for display. When the request fails or its JSON does not
 * parse, the records already stored locally are shown instead.
 */
package com.jalvero.gamesdk.view.personcenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.andbase.tractor.task.Task;
import com.andbase.tractor.task.TaskPool;
import com.jalvero.gamesdk.SDKActivity;
import com.jalvero.gamesdk.adapter.RecordListAdapter;
import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.bean.TransactionInfo;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.dao.IndentDao;
import com.jalvero.gamesdk.http.response.HttpResponse;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.Util;
import com.jalvero.gamesdk.view.BaseLinearLayout;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordView extends BaseLinearLayout {

	private SDKActivity sdkActivity;
	private RecordListAdapter adapter;
	private RelativeLayout emptyView;
	private String uid;
	private String usertoken;
	private UserInfo userInfo;
	private CenterView parent;
	/**
	 * Last record set read from IndentDao; both the network path and the local fallback write it
	 * and then pass it to the adapter.
	 */
	private List<IndentInfo> lists;
	/**
	 * Created at the start of each query; the fallback also reads through it, which works because
	 * queryWhenFail is only reached from inside queryRecordList's callbacks.
	 */
	private IndentDao indentDao;

	public RechargeRecordView(Context context, CenterView parent) {
		super(context);
		// The cast requires the hosting Context to be an SDKActivity, since queries are sent
		// through its userIndentQuery.
		sdkActivity = (SDKActivity) context;
		setOrientation(VERTICAL);
		this.parent = parent;
		Drawable drawable = Util.getRoundBg(Color.WHITE, 40);
		setBackgroundDrawable(drawable);
		init();
	}

	/**
	 * Stores the user's credentials and immediately starts a query, so calling it again refreshes
	 * the list.
	 */
	public void setData(UserInfo userInfo) {
		this.userInfo = userInfo;
		uid = userInfo.getUid();
		usertoken = userInfo.getUsertoken();
		queryRecordList();
	}

	@Override
	public void onBack() {
	}

	/**
	 * 添加顶部标题栏布局
	 * @param parent
	 */
	private void addTitleLayout(ViewGroup parent) {
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parent.addView(titleLayout, params);
		Drawable bg = Util.getLTRoundBg(Color.parseColor("#0caeff"), 40);
		titleLayout.setBackgroundDrawable(bg);
		int padding = DensityUtil.dip2px(getContext(), 10);
		titleLayout.setPadding(padding, padding, padding, padding);

		ImageView back = new ImageView(getContext());
		back.setBackgroundDrawable(BackGroudSeletor.getdrawble("iv_center_title_back", getContext()));
		int width = DensityUtil.dip2px(getContext(), 23);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
		titleLayout.addView(back, lp);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing is delegated to the owning CenterView rather than handled here.
				RechargeRecordView.this.parent.OnBack(false);
			}
		});
		
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setText("充值记录");
		text.setTextSize(18);
		text.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(text, lp2);
	}

	/**
	 * 添加充值记录list
	 * @param parent
	 */
	private void addRecordListView(ViewGroup parent) {
		int color = Color.parseColor("#f0eff5");
		ColorDrawable drawable = new ColorDrawable(color);
		ListView listView = new ListView(getContext());
		listView.setDivider(drawable);
		listView.setDividerHeight(DensityUtil.dip2px(getContext(), 5));
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parent.addView(listView, params);
		adapter = new RecordListAdapter(getContext());
		listView.setAdapter(adapter);
	}

	/**
	 * Order matters. In this vertical LinearLayout the empty view and the list both ask for
	 * MATCH_PARENT height. While the empty view, added first, is visible it takes the space below
	 * the title, and the list only gets room once the empty view is GONE.
	 */
	private void init() {
		addTitleLayout(this);
		addEmptyView(this);
		addRecordListView(this);
	}

	/**
	 * 添加无记录时显示的空布局
	 * @param parent 
	 */
	private void addEmptyView(ViewGroup parent) {
		emptyView = new RelativeLayout(getContext());
		emptyView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams ivparams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(), 160), DensityUtil.dip2px(getContext(), 115));
		ivparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the placeholder image 105dp below the top of the empty area; the caption then
		// sits 40dp below the image.
		ivparams.setMargins(0, DensityUtil.dip2px(getContext(), 105), 0, 0);
		ImageView ivEmpty = new ImageView(getContext());
		ivEmpty.setId(getId());
		ivEmpty.setImageBitmap(BackGroudSeletor.getBitmape("iv_kongkong", getContext()));
		emptyView.addView(ivEmpty, ivparams);
		RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView tvEmpty = new TextView(getContext());
		tvEmpty.setText("空空如也~");
		tvEmpty.setTextColor(Color.parseColor("#cecece"));
		tvEmpty.setTextSize(18);
		tvparams.addRule(RelativeLayout.BELOW, ivEmpty.getId());
		tvparams.setMargins(0, DensityUtil.dip2px(getContext(), 40), 0, 0);
		tvparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emptyView.addView(tvEmpty, tvparams);
		parent.addView(emptyView, params);
	}
	
	private void queryRecordList() {
		indentDao = new IndentDao(getContext());
		sdkActivity.userIndentQuery(uid, new LoadListenerImpl() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				HttpResponse response = (HttpResponse) t;
				String json = response.string();
				// The response body is parsed into a TransactionInfo; a null result is treated
				// like a failed request and falls back to the local records.
				TransactionInfo info = TransactionInfo.parseJson(json);
				
				if (null != info) {
					List<IndentInfo> data = info.getData();
					if (null != data) {
						// Every server record is written into the local store before display, so
						// records seen once stay available to the offline fallback.
						for (IndentInfo indentInfo : data) {
							indentDao.addIndent(indentInfo);
						}
					}
					
					// Display reads back from the store rather than using the server list
					// directly, so it shows everything stored for this uid, not only what this
					// response carried.
					lists = indentDao.queryAll2(uid, Constants.SELECT_ALL);
					// Null and empty are treated alike. For example, zero records leaves the
					// placeholder visible and hands the adapter an empty list.
					if (lists != null && lists.size() > 0) {
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
					adapter.setData(lists);
				} else {
					queryWhenFail();
				}

			};
			
			@Override
			public void onFail(Object t) {
				super.onFail(t);
				// 本地获取记录
				queryWhenFail();
			}
		});
	}

	/**
	 * Reads the stored records for uid through a TaskPool Task rather than inline. onRun performs
	 * the DAO query, and notifySuccess passes the outcome to the listener's onSuccess. That
	 * callback applies the same visibility rule and adapter update as the network path.
	 */
	private void queryWhenFail() {
		TaskPool.getInstance().execute(new Task(sdkActivity, new LoadListenerImpl() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				emptyView.setVisibility(lists != null && lists.size() > 0 ? View.GONE : View.VISIBLE);
				adapter.setData(lists);
			}
		}) {
			
			@Override
			public void onRun() {
				lists = indentDao.queryAll(uid, Constants.SELECT_ALL);
				notifySuccess(lists);
			}
			
			// The local query has nothing to cancel, so this stays empty.
			@Override
			public void cancelTask() {
				
			}
		});
	}
}

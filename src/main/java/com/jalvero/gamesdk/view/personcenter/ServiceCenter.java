/*
 * Builds a customer-service panel that stacks a title bar, a 1dp divider and a full-size WebView
 * using RelativeLayout BELOW rules. The web view signs in through a token login page using the uid
 * and token given to the constructor, then shows the service site. The back arrow first walks back
 * through the web view's history. It only asks the owning CenterView to close the panel when there
 * is no page left to go back to.
 */
package com.jalvero.gamesdk.view.personcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.view.CircleCornerRelativeLayout;

/**
 * 客服中心 view
 */
public class ServiceCenter extends CircleCornerRelativeLayout{

	private ImageView backImage;
	private CenterView mParent;
	private WebView wv;
	private int widht;
	private String uid;
	private String token;
	private Context context;
	public ServiceCenter(Context context,CenterView view, String uid, String token) {
		super(context);
		mParent = view;
		this.context = context;
		this.uid = uid;
		this.token = token;
		init();
		setBackgroundColor(Color.WHITE);
		setRound(40);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(wv!=null&&visibility!=View.VISIBLE) {
			wv.reload();
		}
	}
	
	private void init() {
		DisplayMetrics dm=new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		widht = dm.widthPixels;

		RelativeLayout titleLayout = new RelativeLayout(context);
		backImage = new ImageView(context);
		backImage.setImageDrawable(BackGroudSeletor.getdrawble("gy_image_back", context));
		int width = DensityUtil.dip2px(getContext(), 45);
		int iconSize = DensityUtil.dip2px(context,27);
		// Centres the 27dp icon inside a 45dp square touch target: (45 - 27) / 2 = 9dp of padding
		// on each side.
		int padding = (width-iconSize)/2;

		LayoutParams param = new LayoutParams(width, width);
		param.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		backImage.setPadding(padding,padding, padding,padding);
		titleLayout.setPadding(padding,0,0,0);
		titleLayout.setId(getId());
		titleLayout.addView(backImage, param);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Web history takes priority over closing the panel.
				if(canGoBack()) {
					goBack();
					return;
				}
				mParent.OnBack(false);
			}
		});
		backImage.setId(getId());
		TextView text =  new TextView(context);
		text.setText("客服中心");
		text.setTextSize(18);
		text.setTextColor(Color.BLACK);
		LayoutParams param1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(text, param1);

		titleLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		LayoutParams titlelp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(titleLayout,titlelp);

		ImageView ivHorizontal = new ImageView(getContext());
		ivHorizontal.setId(getId());
		LayoutParams lpHorizontal = new LayoutParams(LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(getContext(), 1));
		ivHorizontal.setBackgroundColor(Color.parseColor("#eaeaea"));
		lpHorizontal.setMargins(0, 0, 0, 0);
		// Each BELOW rule hangs a child under the id of the one before it, so these ids decide the
		// order of title, divider and web view.
		lpHorizontal.addRule(RelativeLayout.BELOW, titleLayout.getId());
		addView(ivHorizontal, lpHorizontal);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW,ivHorizontal.getId());

		wv = new WebView(getContext());
		// uid and token go through Uri.encode, so characters such as & or = cannot break the query
		// string. The redirect parameter is already percent-encoded.
		wv.loadUrl("https://ptlogin.example/wap/logintoken?uid="+Uri.encode(uid)+"&token="+Uri.encode(token)+"&refurl=http%3A%2F%2Fkf.service.example%2Fm");
		wv.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                // Returning false lets this WebView load every link itself instead of handing
	                // it to another app.
	                return false; 
	            }
	        }); 
		WebSettings webSettings = wv.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		addView(wv,params);
	}

	/**
	 * Both helpers dereference wv, so they only work after init, which the constructor always
	 * runs.
	 */
	public boolean canGoBack() {
		return wv.canGoBack();
	}

	public void goBack() {
		wv.goBack();
	}
}

/*
 * Packs the share parameters for QQ or QZone into a Bundle and starts SupportShareActivity, which
 * hands that Bundle to the Tencent SDK. InitSdk must run before any share, because the activity
 * builds its Tencent instance from APP_ID. The "userType" extra tells the activity which share
 * call to make.
 */
package com.qt.unityPlugin.shareqq;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class QQShareManager {
    
	public static String APP_ID;
	
	/**
	 * Only appId is kept; appSecret is ignored.
	 */
	public static void InitSdk(String appId, String appSecret) {
		APP_ID = appId;
	}
	
	public static void ShareWebPage(String url, String title, String description, String imgUrl) {
		
		Bundle bundle = new Bundle();
		
		bundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		bundle.putString("title", title);
		
		bundle.putString("summary", description);
		bundle.putString("targetUrl", url);
		
		// A null or empty imgUrl leaves the image key out entirely.
		if (imgUrl != null && imgUrl.equals("") == false)
			bundle.putString("imageUrl", imgUrl);
		
		// "qq" makes SupportShareActivity call shareToQQ.
		bundle.putString("userType", "qq");
		
		Intent intent = new Intent(UnityPlayer.currentActivity, SupportShareActivity.class);
		
		intent.putExtras(bundle);
		UnityPlayer.currentActivity.startActivity(intent);
	}
	
	public static void ShareWebPageToQZone(String url, String title, String description, String imgUrl) {
		Bundle bundle = new Bundle();
		
		bundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		bundle.putString("title", title);
		
		bundle.putString("summary", description);
		bundle.putString("targetUrl", url);
		
		// For QZone the image is sent as a one-element string list under the same "imageUrl" key.
		if (imgUrl != null && imgUrl.equals("") == false) {
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(imgUrl);
			bundle.putStringArrayList("imageUrl", urls);
		}
		
		// "qzone" makes SupportShareActivity call shareToQzone.
		bundle.putString("userType", "qzone");
		
		Intent intent = new Intent(UnityPlayer.currentActivity, SupportShareActivity.class);
		
		intent.putExtras(bundle);
		UnityPlayer.currentActivity.startActivity(intent);
	}
}

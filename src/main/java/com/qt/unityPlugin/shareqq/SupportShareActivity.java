/*
 * Performs a QQ or QZone share through the Tencent SDK using the Bundle passed by QQShareManager.
 * It reports the outcome to the Unity object UniShareSdkHandler through QQShareCallback as
 * "onCancel", "onComplete" or the error code.
 */
package com.qt.unityPlugin.shareqq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

public class SupportShareActivity extends Activity {

	private IUiListener listener;
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Uses QQShareManager.APP_ID, so InitSdk must have been called first.
		mTencent = Tencent.createInstance(QQShareManager.APP_ID, getApplicationContext());
		listener = new ShareCallBack();
		
		Bundle bundle = getIntent().getExtras();

		// A userType other than "qq" or "qzone" starts no share and leaves this activity open.
		if (bundle.getString("userType").equals("qq")) {
			mTencent.shareToQQ(this, bundle, listener);
		} else if (bundle.getString("userType").equals("qzone")) {
			mTencent.shareToQzone(this, bundle, listener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK reads the result and calls the listener; the activity then finishes whatever the
		// result code was.
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
		finish();
	}

	private class ShareCallBack implements IUiListener{

		@Override
		public void onCancel() {
			UnityPlayer.UnitySendMessage("UniShareSdkHandler", "QQShareCallback", "onCancel");
		}

		@Override
		public void onComplete(Object response) {
			UnityPlayer.UnitySendMessage("UniShareSdkHandler", "QQShareCallback", "onComplete");
		}

		@Override
		public void onError(UiError error) {
			// The error is sent as the decimal text of errorCode; for example, code 3 is sent as
			// "3".
			UnityPlayer.UnitySendMessage("UniShareSdkHandler", "QQShareCallback", Integer.toString(error.errorCode));
		}
		
	}

}

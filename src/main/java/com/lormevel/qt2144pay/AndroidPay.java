/*
 * Static bridge that Unity calls to reach the 2144 payment SDK, always passing Unity's current
 * activity. Payment results come back through the receiver's callback and go to Unity as a string
 * on the OnResult method of the SdkPlatform2144 object. Call initSDK and initReceiver before pay,
 * and clear both when done.
 */
package com.lormevel.qt2144pay;

import android.util.Log;

import com.jalvero.gamesdk.GYSdk;
import com.jalvero.gamesdk.GYSdkReceiver;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.constants.Constants;
import com.unity3d.player.UnityPlayer;

public class AndroidPay {
	/**
	 * Shared by initReceiver and clearReceiver; each initReceiver call replaces it, and it stays
	 * null until the first call.
	 */
	public static GYSdkReceiver gySdkReceiver;  
	  
	public static void initSDK(String appKey,String appSecret) {  
		Log.d("Pay","initSDK   appkey:"+appKey);
        GYSdk.init(UnityPlayer.currentActivity, appKey, appSecret, false);             
    }  
	  
	public static void clearSDK() {  
        GYSdk.clear();  
    }  
  
    public static void initReceiver() {  
    	Log.d("Pay","initReceiver");
        gySdkReceiver = new GYSdkReceiver(UnityPlayer.currentActivity, null,  
                new JalveRoPayCallBack() {  
  
                    @Override  
                    public void onFinished(int resultCode) {  
                    	Log.d("Pay","onFinished");
                    	// forward the payment result code to the Unity side
                    	UnityPlayer.UnitySendMessage("SdkPlatform2144","OnResult",Integer.toString(resultCode));               
                    }  
  
                    @Override  
                    public void onException(Exception e) {  
                    	// Unity hears a failed payment
                    	UnityPlayer.UnitySendMessage("SdkPlatform2144","OnResult",Integer.toString(Constants.PAY_FAIL));
                    }  
                });  
    }  
  
    public static void clearReceiver() {  
    	// Needs initReceiver to have run first, or gySdkReceiver is null and this throws
    	// NullPointerException.
    	gySdkReceiver.clear(UnityPlayer.currentActivity);
    }  
  
    public static void pay(float money, String productname, String gy_pay_user_data, String extData) {  
    	Log.d("Pay","pay");
    	GYSdk.pay(UnityPlayer.currentActivity,money,productname,gy_pay_user_data,extData);
    }  
}

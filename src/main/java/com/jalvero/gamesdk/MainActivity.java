/*
 * A demo screen that starts GYSdk in onCreate and wires six buttons to SDK calls: login, pay, user
 * centre, gifts, floating ball and account change. A GYSdkReceiver gets this activity as its three
 * arguments, and the activity implements the login callback, the pay callback and the click
 * listener. A successful login caches the user and uid, and later pay clicks send that uid.
 * Payment results that arrive through onActivityResult are shown in a dialog. The lifecycle
 * methods pair JalveRoAgent resume with pause and floating ball show with hide, and onDestroy
 * releases the receiver and then the SDK.
 */
package com.jalvero.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.ixvanor.guangyubi.JalveRoAgent;

import com.andbase.tractor.utils.LogUtils;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.jalvero.gamesdk.callback.LoginCallBack;

public class MainActivity extends Activity implements LoginCallBack, JalveRoPayCallBack,View.OnClickListener {

    Button login, pay,center,gifts,btFloatball;
    private UserInfo userinfo;
    
    /**
     * Starts as an empty string rather than null, so a pay click before any login sends "" as the
     * uid.
     */
    private String uId = "";
    private GYSdkReceiver gySdkReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        
        // Runs before any listener is registered, so no click can reach GYSdk before init has been
        // called.
        GYSdk.init(getApplicationContext(), "YOUR_APP_ID" , "YOUR_APP_KEY" , false);
        // The same activity is passed as every argument, and the reference is kept so onDestroy
        // can clear it.
        gySdkReceiver = new GYSdkReceiver(this, this, this);
        login = (Button) findViewById(R.id.login);
        pay = (Button) findViewById(R.id.pay);
        login.setOnClickListener(this);
        pay.setOnClickListener(this);
        
        center = (Button) findViewById(R.id.center);
        center.setOnClickListener(this);
        gifts = (Button) findViewById(R.id.gifts);
        gifts.setOnClickListener(this);
        btFloatball = (Button) findViewById(R.id.bt_floatball);
        btFloatball.setOnClickListener(this);
        
        findViewById(R.id.change).setOnClickListener(this);
        
    }

    @Override
    public void loginsuccess(UserInfo userinfo) {
        this.userinfo = userinfo;
        // Cached so that each later pay click sends the id of the account that logged in most
        // recently.
        uId = userinfo.getUid();
        userinfo.getUsertoken();
        userinfo.getLoginauth();
        userinfo.isIDVerifyEnable();
        userinfo.getBirth();
        LogUtils.e("---------test MainActivity userinfo is:"+userinfo.toString());
    }

    @Override
    public void loginfail(String msg) {
        LogUtils.e("---------MainActivity loginfail  msg is:"+msg );
    }

    @Override
    public void loginOut() {
    }
    //----------回调函数的重写----------------------
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without a "pay_result" extra is ignored. A value other than success, fail or
        // cancel leaves msg empty, so the dialog still opens but shows a blank message.
        if (data != null && data.getStringExtra("pay_result") != null) {
            String str = data.getExtras().getString("pay_result");
            String msg = "";
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onFinished(int result) {
        LogUtils.e("---------MainActivity onFinished  code is:" + result);
    }

    @Override
    public void onException(Exception msg) {
    	
    	// getMessage can return null, and the concatenation then logs the text "null".
    	String message=msg.getMessage();
        LogUtils.e("---------MainActivity onException  message is:" + message);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login) {
            GYSdk.doSdkLogin(getApplicationContext(),true,true);
        } else if (v.getId() == R.id.pay) {
            LogUtils.e("========pay onclick=======");
            // Sends a fixed amount of 0.01 together with the cached uId, which stays empty until
            // loginsuccess has run.
            GYSdk.pay(getApplicationContext(), 0.01f, "水晶", uId, "透传字段");
        } else if (v.getId() == R.id.center) {
            GYSdk.goCenter(getApplicationContext());
        } else if (v.getId() == R.id.gifts) {
            GYSdk.goGifts(getApplicationContext());
        } else if (v.getId() == R.id.bt_floatball) {
            GYSdk.showFloatBall();
        } else if (v.getId() == R.id.change) {
            GYSdk.changeAccount(MainActivity.this);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 matches only the first press, not the auto-repeats while the key is
        // held. Returning true consumes the key, so the default back handling never finishes the
        // activity, and quitting is left to doSdkQuit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            GYSdk.doSdkQuit(MainActivity.this,true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JalveRoAgent.onPause so every resume has a matching pause.
        JalveRoAgent.onResume(getApplicationContext());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        JalveRoAgent.onPause(getApplicationContext());
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with hideFloatBall in onStop, so the ball is shown only while the activity is
        // visible.
        GYSdk.showFloatBall();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        GYSdk.hideFloatBall();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver that was created in onCreate, then the SDK state.
        gySdkReceiver.clear(this);
        GYSdk.clear();
    }
}

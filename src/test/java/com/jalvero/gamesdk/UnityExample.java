package com.jalvero.gamesdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alipay.sdk.app.PayTask;
import com.andbase.tractor.listener.impl.LoadListenerImpl;
import com.lormevel.qt2144pay.AndroidPay;
import com.qt.unityPlugin.DCIM.DCIMSupportActivity;
import com.qt.unityPlugin.DCIM.HeadImgManage;
import com.qt.unityPlugin.shareqq.QQShareManager;
import com.qt.unityPlugin.shareqq.SupportShareActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Unity's part, hosted by the test runner; not a test, run it with
 * mvn -q test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 * It is the Unity game (qt2144pay.MainActivity current) calling the plug-ins as C# does, and it
 * plays the outside apps (camera, crop, QQ). Prints what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    static final Bitmap.CompressFormat JPEG = Bitmap.CompressFormat.JPEG;

    @Test
    public void unityGame() throws Exception {
        Activity unity = unityActivity();
        AndroidPay.initSDK("YOUR_APP_ID", "YOUR_APP_KEY");
        AndroidPay.initReceiver();
        AndroidPay.pay(6f, "水晶", login(unity, "unity" + System.nanoTime() % 100000, "pw2144"), "ext");
        Harness.click(Harness.sdkNext(), "立即支付");
        message("SdkPlatform2144|OnResult|");
        System.out.println("Alipay was asked: " + PayTask.lastOrderInfo);

        HeadImgManage.GetPhoto(0, "head.jpg", 128, 128);
        DCIMSupportActivity dcim = Harness.launchNext(DCIMSupportActivity.class);
        playApp(dcim, MediaStore.EXTRA_OUTPUT, Activity.RESULT_OK, JPEG); // the camera
        playApp(dcim, "output", Activity.RESULT_OK, JPEG);                // the crop app
        message("LormevelSDKHandler|CropHeadSuccess|head.jpg");
        System.out.println("head: " + HeadImgManage.cropFile + " " + HeadImgManage.cropFile.length() + " bytes");

        QQShareManager.InitSdk("1105000000", "qq-secret");
        String url = "http://game.example/share", img = "http://game.example/icon.png";
        QQShareManager.ShareWebPage(url, "一起来玩", "我在玩这个游戏", img);
        playQQ(Activity.RESULT_OK);
        QQShareManager.ShareWebPageToQZone(url, "一起来玩", "我在玩这个游戏", img);
        playQQ(Activity.RESULT_CANCELED);
        message("UniShareSdkHandler|QQShareCallback|onCancel");

        AndroidPay.clearReceiver();
        AndroidPay.clearSDK();
        System.out.println("Unity received: " + new ArrayList<String>(UnityPlayer.messages));
        Harness.reset();
    }

    // ---- also used by UnityPluginTest ----

    /** Starts the stand-in server and makes the Unity activity current. */
    static Activity unityActivity() {
        Harness.server();
        UnityPlayer.messages.clear();
        return UnityPlayer.currentActivity = Robolectric.buildActivity(
                com.lormevel.qt2144pay.MainActivity.class).setup().get();
    }

    /** Registers name/password at the platform, logs in on the SDK's login screen; gives the uid. */
    static String login(Activity unity, String name, String password) {
        final Object[] reg = new Object[1];
        GYSdkUtil.userRegister(unity, name, password, null, null, new LoadListenerImpl() {
            public void onSuccess(Object r) { reg[0] = r; }
        }, null);
        Harness.waitFor("registered", new Callable<Boolean>() {
            public Boolean call() { return reg[0] != null; }
        });
        GYSdk.doSdkLogin(unity, true, true);
        SDKActivity sdk = Harness.sdkNext();
        Harness.byHint(sdk.findViewById(android.R.id.content), "请输入用户名").setText(name);
        Harness.byHint(sdk.findViewById(android.R.id.content), "请输入密码").setText(password);
        Harness.click(sdk, "登录");
        Harness.waitFor("login", new Callable<Boolean>() {
            public Boolean call() { return GYSdk.getUserInfo() != null; }
        });
        return GYSdk.getUserInfo().getUid();
    }

    /** Waits for a Unity message starting with prefix; gives the last such message. */
    static String message(final String prefix) {
        final String[] found = new String[1];
        Harness.waitFor("Unity message " + prefix, new Callable<Boolean>() {
            public Boolean call() {
                for (String m : new ArrayList<String>(UnityPlayer.messages)) {
                    found[0] = m.startsWith(prefix) ? m : found[0];
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Plays the app host started for a result: on RESULT_OK writes a real image (format) where
     * the intent's output extra (a content Uri whose path is the file) points, then hands back
     * the result. Gives the app's intent.
     */
    static Intent playApp(Activity host, String output, int result, Bitmap.CompressFormat format)
            throws Exception {
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("no app started for a result", started);
        if (output != null && result == Activity.RESULT_OK) {
            File file = new File(((Uri) started.intent.getParcelableExtra(output)).getPath());
            file.getParentFile().mkdirs();
            int size = started.intent.getIntExtra("outputX", 640);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFFC87828);
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(format, 90, stream);
            stream.close();
        }
        shadowOf(host).receiveResult(started.intent, result, new Intent());
        Harness.waitFor("result handled", new Callable<Boolean>() {
            public Boolean call() { return true; }
        });
        return started.intent;
    }

    /** The share screen just started hands the share to QQ, which answers result; gives QQ's intent. */
    static Intent playQQ(int result) throws Exception {
        return playApp(Harness.launchNext(SupportShareActivity.class), null, result, null);
    }
}

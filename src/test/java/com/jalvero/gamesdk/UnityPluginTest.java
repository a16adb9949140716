/*
 * Calls the Unity plug-ins the way the Unity game does and checks the messages UnityPlayer
 * receives and the intents handed to outside apps. Each test makes the Unity activity current
 * through UnityExample.unityActivity, which also clears UnityPlayer.messages, so the message
 * counts at the end cover only that test. UnityExample.playApp and playQQ act as camera, crop app
 * and QQ by answering the intents the plug-ins start.
 */
package com.jalvero.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.alipay.sdk.app.PayTask;
import com.jalvero.gamesdk.callback.JalveRoPayCallBack;
import com.lormevel.qt2144pay.AndroidPay;
import com.qt.unityPlugin.DCIM.DCIMSupportActivity;
import com.qt.unityPlugin.DCIM.HeadImgManage;
import com.qt.unityPlugin.shareqq.QQShareManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The Unity plug-ins, called as Unity calls them (see UnityExample for the helpers). */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
    @After
    public void tearDown() {
        Harness.reset();
    }

    @Test
    public void payBridgeSendsResultToUnityUntilCleared() {
        Activity unity = UnityExample.unityActivity();
        AndroidPay.initSDK("YOUR_APP_ID", "YOUR_APP_KEY");
        // initReceiver makes the bridge pass pay results on to Unity; clearReceiver later stops
        // that.
        AndroidPay.initReceiver();
        String uid = UnityExample.login(unity, "unitypay", "pw2144");
        AndroidPay.pay(1f, "水晶", uid, "ext");
        Harness.click(Harness.sdkNext(), "立即支付");
        // An unpaid answer reaches Unity as -1 after "SdkPlatform2144|OnResult|".
        assertEquals("SdkPlatform2144|OnResult|-1", UnityExample.message("SdkPlatform2144"));

        AndroidPay.clearReceiver();
        final List<Integer> game = new ArrayList<Integer>();
        // After clearing, a plain game receiver is the one that must hear the second payment.
        new GYSdkReceiver(RuntimeEnvironment.getApplication(), null, new JalveRoPayCallBack() {
            public void onFinished(int code) { game.add(code); }
            public void onException(Exception e) { }
        });
        // Set so the second payment comes back paid, which the receiver hears as 0.
        PayTask.answerStatus = "9000";
        AndroidPay.pay(1f, "水晶", uid, "ext");
        Harness.click(Harness.sdkNext(), "立即支付");
        Harness.waitFor("second payment", new Callable<Boolean>() {
            public Boolean call() { return !game.isEmpty(); }
        });
        assertEquals(Integer.valueOf(0), game.get(0));
        // Unity still holds only the message from the first payment, so the cleared bridge sent
        // nothing more.
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void photoIsCroppedCompressedAndNamedToUnity() throws Exception {
        UnityExample.unityActivity();
        // The size 128 asked for here is what the crop intent must carry as outputX.
        HeadImgManage.GetPhoto(0, "head.jpg", 128, 128);
        DCIMSupportActivity dcim = Harness.launchNext(DCIMSupportActivity.class);
        UnityExample.playApp(dcim, MediaStore.EXTRA_OUTPUT, Activity.RESULT_OK, UnityExample.JPEG);
        // a crop app that writes PNG: the plug-in re-encodes the crop as JPEG
        Intent crop = UnityExample.playApp(dcim, "output", Activity.RESULT_OK, Bitmap.CompressFormat.PNG);
        assertEquals(128, crop.getIntExtra("outputX", 0));
        assertEquals("LormevelSDKHandler|CropHeadSuccess|head.jpg", UnityExample.message("Lormevel"));
        FileInputStream in = new FileInputStream(HeadImgManage.cropFile);
        // Every JPEG file opens with 0xFF 0xD8 (the start-of-image marker), so the PNG from the
        // crop app was written back as JPEG.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
        // After a successful crop the helper activity finishes.
        assertTrue(dcim.isFinishing());

        // Size 0 with a cancelled camera still finishes the activity, and Unity gets no second
        // message.
        HeadImgManage.GetPhoto(0, "again.jpg", 0, 0);
        dcim = Harness.launchNext(DCIMSupportActivity.class);
        UnityExample.playApp(dcim, null, Activity.RESULT_CANCELED, null);
        assertTrue(dcim.isFinishing());
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void qqShareCarriesThePageAndReportsQQsAnswer() throws Exception {
        UnityExample.unityActivity();
        QQShareManager.InitSdk("1105000000", "secret");
        String url = "http://game.example/s", img = "http://game.example/i.png";
        QQShareManager.ShareWebPage(url, "标题", "摘要", img);
        Intent qq = UnityExample.playQQ(Activity.RESULT_OK);
        // The QQ intent carries target qq plus the title, summary, page and image, each as a
        // single string.
        assertEquals(Arrays.asList("qq", "标题", "摘要", url, img), Arrays.asList(qq.getStringExtra("share_target"),
                qq.getStringExtra("title"), qq.getStringExtra("summary"), qq.getStringExtra("targetUrl"),
                qq.getStringExtra("imageUrl")));
        UnityExample.message("UniShareSdkHandler|QQShareCallback|onComplete");

        QQShareManager.ShareWebPageToQZone(url, "标题", "摘要", img);
        Intent qzone = UnityExample.playQQ(Activity.RESULT_CANCELED);
        assertEquals("qzone", qzone.getStringExtra("share_target"));
        assertEquals("摘要", qzone.getStringExtra("summary"));
        // For QZone the image goes as a string list, not as one string.
        assertEquals(Arrays.asList(img), qzone.getStringArrayListExtra("imageUrl"));
        UnityExample.message("UniShareSdkHandler|QQShareCallback|onCancel");

        QQShareManager.ShareWebPage(url, "标题", "摘要", "");
        // An empty image URL leaves out imageUrl entirely; RESULT_FIRST_USER + 1, which is 2,
        // reaches Unity as the bare number 2.
        assertFalse(UnityExample.playQQ(Activity.RESULT_FIRST_USER + 1).hasExtra("imageUrl"));
        UnityExample.message("UniShareSdkHandler|QQShareCallback|2");
        // One message per share: onComplete, onCancel and 2.
        assertEquals(3, UnityPlayer.messages.size());
    }
}

/*
 * Shared plumbing for the Robolectric tests. server starts the local platform server once and
 * points the JVM's HTTP and HTTPS proxy and trust store at it. demo and launchNext build
 * activities from the intents the app started. waitFor turns asynchronous work into a blocking
 * wait by idling the main looper between polls. byText, byHint and texts walk the view tree, and
 * reset undoes the static state tests leave behind; the test classes call reset in @After so each
 * test starts with the server up and no SDK time task running.
 */
package com.jalvero.gamesdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.PlatformServer;

/**
 * Shared test helper: starts the stand-in platform server once per JVM (as the JVM's http/https
 * proxy), idles the paused main looper while waiting, opens the demo and SDK screens, and finds
 * views by text.
 */
public class Harness {
    /**
     * Created lazily and kept for the whole JVM; reset does not stop it, it only clears its down
     * flag.
     */
    private static PlatformServer server;
    /** Every SDK screen opened, so that reset ends all their time tasks. */
    private static final List<SDKActivity> sdkScreens = new ArrayList<SDKActivity>();

    /**
     * synchronized so that concurrent first calls start only one server. The proxy and trust-store
     * properties must be set before the first request, which is why demo calls this before
     * building any activity.
     */
    public static synchronized PlatformServer server() {
        if (server == null) {
            server = PlatformServer.start(System.getProperty("standin.keystore"));
            String port = String.valueOf(server.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            // The same keystore file the server starts with becomes the trust store, so the
            // certificates it holds are trusted by TLS requests through the proxy.
            System.setProperty("javax.net.ssl.trustStore", System.getProperty("standin.keystore"));
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return server;
    }

    /**
     * Gives up after 20 s of wall time. Each round advances the paused main looper by 100 ms so
     * posted and delayed main-thread work runs, then checks the condition, then sleeps 10 ms so
     * background threads can progress.
     */
    public static void waitFor(String what, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // Only Boolean.TRUE counts; a null result keeps waiting.
                if (Boolean.TRUE.equals(cond.call())) {
                    return;
                }
            } catch (Exception e) {
                // An exception from the condition fails at once, with what as the message.
                throw new AssertionError(what, e);
            }
            // The deadline is checked after the condition, so a condition that turns true in the
            // last round still passes.
            if (System.currentTimeMillis() > end) {
                fail(what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(what, e);
            }
        }
    }

    public static MainActivity demo() {
        server();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static <T extends Activity> T launchNext(Class<T> cls) {
        // Takes the next intent the app started and removes it from the queue; null means nothing
        // was started, and the assertion then names the expected class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started for " + cls.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // SDK screens are remembered so that reset can cancel their time tasks.
        if (activity instanceof SDKActivity) {
            sdkScreens.add((SDKActivity) activity);
        }
        return activity;
    }

    public static SDKActivity sdk(MainActivity demo, int buttonId) {
        demo.findViewById(buttonId).performClick();
        return sdkNext();
    }

    /** The SDK screen just started (by any GYSdk call), once its config has been applied. */
    public static SDKActivity sdkNext() {
        final SDKActivity sdk = launchNext(SDKActivity.class);
        waitFor("the SDK screen applies the config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup content = (ViewGroup) sdk.findViewById(android.R.id.content);
                // A screen that finishes at once, such as after an auto login, also counts as
                // ready, so the wait does not run into its timeout.
                return sdk.isFinishing() || (content != null && content.getChildCount() > 0);
            }
        });
        return sdk;
    }

    public static View byText(View root, String text) {
        // Searches depth-first in child order and returns the first TextView whose whole text
        // equals text, or null; buttons and edit fields count because they are TextViews.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Activity a, String text) {
        View v = byText(a.findViewById(android.R.id.content), text);
        assertNotNull(text, v);
        v.performClick();
    }

    public static EditText byHint(View root, String hint) {
        // String.valueOf turns a missing hint into "null" instead of throwing.
        if (root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        // The loop condition also checks for ViewGroup, so the search stops at a leaf view.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText e = byHint(((ViewGroup) root).getChildAt(i), hint);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View root, List<String> out) {
        // Pre-order: a view's own text comes before its children's texts.
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static void reset() {
        // Tasks are cancelled before the list is cleared; otherwise a time task from an earlier
        // screen could keep updating Constants.TIME during later tests.
        for (SDKActivity sdk : sdkScreens) {
            if (sdk.timeTask != null) {
                sdk.timeTask.cancelTask();
            }
        }
        sdkScreens.clear();
        GYSdk.clear();
        // These static fields on the payment, WeChat and Unity classes carry answers and recorded
        // messages from one test to the next, so each is set back to its empty state.
        PayTask.answerStatus = null;
        WXAPIFactory.installed = false;
        WXAPIFactory.lastReq = null;
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = null;
        if (server != null) {
            server.setDown(false);
        }
    }
}

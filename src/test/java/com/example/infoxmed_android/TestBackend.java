package com.example.infoxmed_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.infoxmed_android.net.Urls;
import com.yf.module_base.util.sp.SpzUtils;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Test helper: a fresh backend stand-in on a free loopback port, the app pointed at it, and waiting for answers. */
public final class TestBackend {

    public static BackendServer server;

    private TestBackend() {
    }

    /** Starts a freshly seeded stand-in, points Urls.BASEURL at it and signs out. */
    public static BackendServer start() throws IOException {
        stop();
        server = new BackendServer(0);
        Urls.BASEURL = server.url();
        SpzUtils.putString("token", "");
        SpzUtils.putString("userId", "");
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Signs the seeded user in, as LoginActivity would store it. */
    public static void signIn(int userId) {
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, userId);
        SpzUtils.putString("token", token);
        SpzUtils.putString("userId", userId + "");
    }

    /** A route that answers only once the latch opens (5 s at most), so the app's call stays in flight till then. */
    public static BackendServer.Route heldUntil(CountDownLatch open, Object answer) {
        return (body, userId) -> {
            try {
                open.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return answer;
        };
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, for answers that change nothing. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The latest toast's text (blankj's toasts carry it in their own view). */
    public static String toastText() {
        String text = ShadowToast.getTextOfLatestToast();
        return text != null || ShadowToast.getLatestToast() == null ? text : findText(ShadowToast.getLatestToast().getView());
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = findText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}

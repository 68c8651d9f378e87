package com.pelrelio.android.dialysis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.AccountServer;

// Runs the app in Robolectric with the account server's stand-in on a free port
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static HttpServer server;

	@BeforeClass
	public static void startAccountServer() throws Exception {
		server = AccountServer.start(0);
		System.setProperty("dialysis.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopAccountServer() {
		server.stop(0);
	}

	// Idles the main looper, where Volley delivers, until the condition holds
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Class<?> nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}
}

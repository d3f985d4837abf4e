package com.lorbevo.healtheye;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.healtheye.base.constant.CriConstants;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs stubs/server/HealthEyeServer.java once per JVM on a free 127.0.0.1 port and points
 * CriConstants.HTTP_URL and ServerConfig.BASE_URL at it, with a fresh request queue.
 */
public final class ServerStandIn {

	private static String url;

	public static synchronized String start() throws Exception {
		if (url == null) {
			int port;
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/HealthEyeServer.java",
					String.valueOf(port)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			for (int i = 0; ; i++) {
				try (Socket s = new Socket("127.0.0.1", port)) {
					break;
				} catch (Exception e) {
					if (i > 300 || !p.isAlive()) throw e;
					Thread.sleep(100);
				}
			}
			url = "http://127.0.0.1:" + port;
		}
		CriConstants.HTTP_URL = url;
		ServerConfig.BASE_URL = url;
		// a fresh request queue: the app's POSTs share one cache key, so a reply that an earlier test left
		// undelivered (its looper reset) would hold every later POST back
		Field queue = NetworkHandler.class.getDeclaredField("instance");
		queue.setAccessible(true);
		queue.set(null, null);
		return url;
	}

	/** Runs the main looper, where Volley delivers replies, until done or 10 s have passed. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}

package com.lorbevo.healtheye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevo.healtheye.base.constant.CriConstants;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app under Robolectric: mvn -q test -Dtest=StartApp [-Dstart.activity=class]
 * [-Dstart.tap=id,id...] [-Dhealtheye.server=url] [-Dstart.push=custom message JSON]. Prints each screen's texts, saves target/NAME.png
 * (and target/NAME-dialog.png for a dialog that shows) and follows the activities it starts; where none is
 * started, it taps the next id of start.tap (on the screen, or else on its dialog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		decodeAppSounds();
		String server = System.getProperty("healtheye.server");
		if (server != null) {
			CriConstants.HTTP_URL = server;
			ServerConfig.BASE_URL = server;
		}
		String push = System.getProperty("start.push");
		if (push != null) {
			push(app, push);
			settle();
		}
		String name = System.getProperty("start.activity");
		Intent intent = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		List<String> taps = new ArrayList<String>();
		String tap = System.getProperty("start.tap");
		if (tap != null) {
			taps.addAll(Arrays.asList(tap.split(",")));
		}
		for (int hop = 0; hop < 6 && intent != null; hop++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			settle();
			show(activity);
			intent = next(activity);
			while (intent == null && !taps.isEmpty()) {
				int id = activity.getResources().getIdentifier(taps.remove(0), "id", app.getPackageName());
				View v = find(activity.getWindow().getDecorView(), id);
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (v == null && dialog != null && dialog.isShowing()) {
					v = find(dialog.getWindow().getDecorView(), id);
				}
				System.out.println("tap: " + v);
				if (v != null) {
					v.performClick();
					settle();
					intent = next(activity);
				}
			}
		}
	}

	/** The device's media decoder: it knows the app's sounds, a minute long, so looping music lets the looper rest. */
	public static void decodeAppSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** The push service hands the app a custom message, as Umeng's would. */
	public static void push(Application app, String custom) throws Exception {
		UMessage message = new UMessage();
		message.custom = custom;
		Constructor<?> handler = Class.forName("com.lorbevo.healtheye.AppMessageHandler").getDeclaredConstructor(CriApplication.class);
		handler.setAccessible(true);
		((UmengMessageHandler) handler.newInstance(app)).dealWithCustomMessage(app, message);
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
	}

	private static Intent next(Activity activity) {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("started: " + intent);
			if (intent.getComponent() != null) {
				return intent;
			}
		}
		return null;
	}

	private static View find(View v, int id) {
		if (v.getId() == id && v.isShown() && v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void show(Activity activity) throws Exception {
		System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		View decor = activity.getWindow().getDecorView();
		texts(decor);
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			texts(dialog.getWindow().getDecorView());
			save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
		}
		save(decor, activity.getClass().getSimpleName());
	}

	private static void save(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		String file = "target/" + name + ".png";
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file + " (" + view.getWidth() + "x" + view.getHeight() + ")");
	}

	private static void texts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

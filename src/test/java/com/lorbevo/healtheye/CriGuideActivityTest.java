package com.lorbevo.healtheye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.home.activity.ChoiceBirdActivity;
import com.lorbevo.healtheye.home.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CriGuideActivityTest {

	@After
	public void tearDown() {
		DataManager.InstanceHolder.instance = null;
	}

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static View clickable(View v, int id) {
		if (v.getId() == id && v.hasOnClickListeners()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = clickable(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void firstRunShowsGuideWhoseStartOpensOwlChoice() {
		CriGuideActivity guide = Robolectric.setupActivity(CriGuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertFalse(guide.isFinishing());
		clickable(pager, R.id.btn_start).performClick();
		assertEquals(ChoiceBirdActivity.class.getName(), next(guide));
		assertFalse(AppPreferences.getInstance(guide).getBoolean(AppPreferences.IS_SHOW_GUIDE, true));
	}

	@Test
	public void laterRunsSkipTheGuide() {
		AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
		prefs.save(AppPreferences.IS_SHOW_GUIDE, false);
		assertEquals(ChoiceBirdActivity.class.getName(), next(Robolectric.setupActivity(CriGuideActivity.class)));
		prefs.save(AppPreferences.IS_GUIDE_OWL_SELECTOR, false);
		assertEquals(MainActivity.class.getName(), next(Robolectric.setupActivity(CriGuideActivity.class)));
	}
}

package com.lorbevo.healtheye.recipe.activity.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ServerConfig;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.common.network.PostRequestTest;
import com.lorbevo.healtheye.common.view.BannerSwitchView;
import com.lorbevo.healtheye.recipe.model.SignInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInServerTest {

	static SignInfo send(Context context, String cmd) throws Exception {
		final SignInfo[] reply = new SignInfo[1];
		NetworkHandler.getInstance(context).addToRequestQueue(new SignInRequest(context, 1, ServerConfig.BASE_URL + cmd, r -> reply[0] = r, null));
		ServerStandIn.await(() -> reply[0] != null);
		return reply[0];
	}

	@Test
	public void theServerCountsOneSignInADay() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppPreferences.getInstance(app).save(AppPreferences.USER_INFO, "{\"id\":\"" + PostRequestTest.register() + "\"}");
		SignInfo first = send(app, "/count/singinfun");
		assertEquals("1", first.getStatus());
		assertEquals(10, first.getSingin());
		assertEquals("0", send(app, "/count/singinfun").getStatus());
		SignInfo info = send(app, "/count/getsinguserinfo");
		assertEquals(1, info.getSingtime());
		assertEquals(10, info.getScore());
	}

	@Test
	public void aNewUsersRecipeShowsTheServersKnowledgePicturesAndOpensItsTwoPages() throws Exception {
		ServerStandIn.start();
		RecipeDryeyeActivity a = Robolectric.buildActivity(RecipeDryeyeActivity.class).setup().get();
		BannerSwitchView banner = (BannerSwitchView) a.findViewById(R.id.bsv_banner);
		ServerStandIn.await(() -> banner.getCurrentView() != null
				&& ((ImageView) banner.getCurrentView().findViewById(R.id.img_banner)).getDrawable() instanceof BitmapDrawable);
		assertEquals(2, banner.getAdapter().getCount());
		assertTrue(((ImageView) banner.getCurrentView().findViewById(R.id.img_banner)).getDrawable() instanceof BitmapDrawable);
		a.findViewById(R.id.panel_reason).performClick();
		assertEquals("http://app.example/static/html/dryeye-reason.html", shadowOf(a).getNextStartedActivity().getStringExtra("netUrl"));
		a.findViewById(R.id.panel_work).performClick();
		assertEquals("http://app.example/static/html/dryeye-work.html", shadowOf(a).getNextStartedActivity().getStringExtra("netUrl"));
	}
}

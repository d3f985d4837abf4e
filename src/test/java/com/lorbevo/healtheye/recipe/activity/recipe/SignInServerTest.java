package com.lorbevo.healtheye.recipe.activity.recipe;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.ServerConfig;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.common.network.PostRequestTest;
import com.lorbevo.healtheye.recipe.model.SignInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}

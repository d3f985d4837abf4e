package com.lorbevo.healtheye.mine.activity;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.base.http.RequestObject;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.common.network.PostRequestTest;
import com.lorbevo.healtheye.common.network.PostRequestTest.Reply;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqRegister;
import com.lorbevo.healtheye.mine.model.RqVerifyCode;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.Random;

/** Test support: requests to the server stand-in, and a phone user registered there and signed in. */
final class MineUser {

	static <T> T post(RequestObject request, Type type) throws Exception {
		Reply<T> reply = new Reply<T>(type);
		return PostRequestTest.send(new PostRequest<T>(request, reply), reply).data;
	}

	static UserInfo signIn() throws Exception {
		ServerStandIn.start();
		String phone = "139" + (10000000 + new Random().nextInt(89999999));
		RqVerifyCode code = new RqVerifyCode();
		code.setPhoneNum(phone);
		code.setType("0");
		post(code, Object.class);
		RqRegister register = new RqRegister();
		register.setType("1");
		register.setPhoneNum(phone);
		register.setPassword("secret1");
		RsObject<UserInfo> rs = post(register, new TypeToken<RsObject<UserInfo>>() {}.getType());
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(rs.getObjContent());
		return rs.getObjContent();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}

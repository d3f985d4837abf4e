package com.lorbevo.healtheye.mine.activity;

import android.app.Activity;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.base.http.RequestObject;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.common.network.OnHttpListener;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqRegister;
import com.lorbevo.healtheye.mine.model.RqVerifyCode;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.Random;

/** Test support: requests to the server stand-in, and a phone user registered there and signed in. */
final class MineUser {

	static class Reply<T> implements OnHttpListener<T> {
		final Type type;
		int status = -1;
		T data;

		Reply(Type type) {
			this.type = type;
		}

		public Type getType() {
			return type;
		}

		public void onDecodeResponse(int status, String info, int pageTotal, T data) {
			this.data = data;
			this.status = status;
		}

		public void onErrorResponse(VolleyError error) {
			status = -2;
		}
	}

	static <T> T post(RequestObject request, Type type) throws Exception {
		Reply<T> reply = new Reply<T>(type);
		NetworkHandler.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(new PostRequest<T>(request, reply));
		ServerStandIn.await(() -> reply.status != -1);
		return reply.data;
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

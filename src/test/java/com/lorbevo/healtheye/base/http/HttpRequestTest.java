package com.lorbevo.healtheye.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.base.constant.CriConstants;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.home.model.RqLogin;
import com.lorbevo.healtheye.home.model.RqRegister;
import com.lorbevo.healtheye.home.model.RqVerifyCode;
import com.lorbevo.healtheye.home.model.VerifyCode;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

	static class Reply<T> implements HttpRequest.OnHttpListener<T> {
		final Type type;
		int status = -1;
		String info;
		T obj;
		VolleyError error;

		Reply(Type type) {
			this.type = type;
		}

		public Type getType() {
			return type;
		}

		public void onDecodeResponse(int status, String info, int pageTotal, T obj) {
			this.status = status;
			this.info = info;
			this.obj = obj;
		}

		public void onErrorResponse(VolleyError error) {
			this.error = error;
		}
	}

	static <T> Reply<T> send(RequestObject request, Type type) throws Exception {
		final Reply<T> reply = new Reply<T>(type);
		NetworkHandler.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(new HttpRequest<T>(request, reply));
		ServerStandIn.await(() -> reply.status != -1 || reply.error != null);
		return reply;
	}

	@Test
	public void registersWithTheIssuedCodeThenSignsIn() throws Exception {
		ServerStandIn.start();
		String phone = "139" + (10000000 + new Random().nextInt(89999999));
		RqVerifyCode rqCode = new RqVerifyCode("/user/verifyCode");
		rqCode.setPhoneNum(phone);
		rqCode.setType("0");
		Reply<VerifyCode> code = send(rqCode, new TypeToken<VerifyCode>() {}.getType());
		assertEquals(1, code.status);

		RqRegister register = new RqRegister("/user/register");
		register.setPhoneNum(phone);
		register.setVerifyCode(code.obj.getVerifyCode());
		register.setPassword("secret1");
		Reply<Object> registered = send(register, null);
		assertEquals(1, registered.status);
		assertNull(registered.obj);

		RqLogin login = new RqLogin("/user/login");
		login.setUserName(phone);
		login.setPassword("wrong1");
		Reply<UserInfo> refused = send(login, UserInfo.class);
		assertEquals(0, refused.status);
		assertNull(refused.obj);

		login.setPassword("secret1");
		Reply<UserInfo> signedIn = send(login, UserInfo.class);
		assertEquals(1, signedIn.status);
		assertEquals(phone, signedIn.obj.getUserName());
	}

	@Test
	public void unparsableReplyIsAParseError() throws Exception {
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 9);
			ex.getResponseBody().write("<html/>\n\n".getBytes());
			ex.close();
		});
		other.start();
		try {
			CriConstants.HTTP_URL = "http://127.0.0.1:" + other.getAddress().getPort();
			Reply<Object> reply = send(new RequestObject("/download/music"), null);
			assertTrue(reply.error instanceof ParseError);
			assertEquals(-1, reply.status);
		} finally {
			other.stop(0);
		}
	}
}

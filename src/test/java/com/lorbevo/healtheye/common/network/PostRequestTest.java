package com.lorbevo.healtheye.common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.service.SystemService;
import com.lorbevo.healtheye.common.app.ActivityRegistry;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.mine.model.RqHeadImage;
import com.lorbevo.healtheye.mine.model.RqRegister;
import com.lorbevo.healtheye.mine.model.RqTask;
import com.lorbevo.healtheye.mine.model.RqVerifyCode;
import com.lorbevo.healtheye.recipe.model.ProjectType;
import com.lorbevo.healtheye.recipe.model.RqItemsInfo_All;
import com.lorbevo.healtheye.recipe.model.RqJoinTask;
import com.lorbevo.healtheye.service.OfflineReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PostRequestTest {

	public static class Reply<T> implements OnHttpListener<T> {
		final Type type;
		public int status = -1;
		public T data;

		public Reply(Type type) {
			this.type = type;
		}

		public Type getType() {
			return type;
		}

		public void onDecodeResponse(int status, String info, int pageTotal, T data) {
			this.status = status;
			this.data = data;
		}

		public void onErrorResponse(VolleyError error) {
			status = -2;
		}
	}

	public static <T> Reply<T> send(Request<?> request, final Reply<T> reply) throws Exception {
		NetworkHandler.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
		ServerStandIn.await(() -> reply.status != -1);
		return reply;
	}

	public static String register() throws Exception {
		ServerStandIn.start();
		String phone = "138" + (10000000 + new Random().nextInt(89999999));
		RqVerifyCode code = new RqVerifyCode();
		code.setPhoneNum(phone);
		code.setType("0");
		Reply<Map<String, String>> issued = new Reply<Map<String, String>>(new TypeToken<Map<String, String>>() {}.getType());
		assertEquals(1, send(new PostRequest<Map<String, String>>(code, issued), issued).status);
		RqRegister register = new RqRegister();
		register.setType("1");
		register.setPhoneNum(phone);
		register.setPassword("secret1");
		Reply<RsObject<UserInfo>> user = new Reply<RsObject<UserInfo>>(new TypeToken<RsObject<UserInfo>>() {}.getType());
		send(new PostRequest<RsObject<UserInfo>>(register, user), user);
		return user.data.getObjContent().getId();
	}

	@Test
	public void joinedTaskComesBackInTheItemsInfo() throws Exception {
		String id = register();
		RqJoinTask join = new RqJoinTask();
		join.setId(id);
		join.setpNumber("eba1nac5fm6cdj99");
		join.setBeginDate("2099-01-01");
		join.setTaskDays(7);
		join.setTaskCount(2);
		Reply<RqJoinTask> joined = new Reply<RqJoinTask>(RqJoinTask.class);
		assertEquals(1, send(new PostRequest<RqJoinTask>(join, joined), joined).status);
		assertEquals("2099-01-01", joined.data.getBeginDate());

		RqItemsInfo_All all = new RqItemsInfo_All();
		all.setId(id);
		Reply<RqItemsInfo_All> items = new Reply<RqItemsInfo_All>(RqItemsInfo_All.class);
		assertEquals(1, send(new GetRequest<RqItemsInfo_All>(all, items), items).status);
		for (ProjectType.ProjectInfo info : items.data.getOnlineItemList().get(0).getpTypeList().get(0).getpInfoList()) {
			assertEquals(info.getpNumber().equals("eba1nac5fm6cdj99"), !"-1".equals(info.getMark()));
		}
	}

	@Test
	public void uploadedHeadImageIsServedAtTheAddressInTheReply() throws Exception {
		RqHeadImage head = new RqHeadImage();
		head.setId(register());
		File file = File.createTempFile("head", ".jpg");
		Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 13, 10, 0, (byte) 0x80});
		Reply<UserInfo> reply = new Reply<UserInfo>(UserInfo.class);
		FilePostRequest<UserInfo> request = new FilePostRequest<UserInfo>(head, reply);
		request.addFileUpload("headImage", file);
		assertEquals(1, send(request, reply).status);
		try (InputStream in = new URL(reply.data.getHeadImage()).openStream()) {
			assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void unknownUserIsSignedOutByTheOfflineBroadcast() throws Exception {
		ServerStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		ActivityRegistry.addActivity(Robolectric.buildActivity(Activity.class).get());
		app.registerReceiver(new OfflineReceiver(), new IntentFilter(SystemService.ACTION_OFFLINE));
		AppPreferences.getInstance(app).save(AppPreferences.USER_INFO, "{\"id\":\"42\"}");
		assertNotNull(AppPreferences.getInstance(app).getUserInfo().getId());

		RqTask task = new RqTask();
		task.setId("42");
		Reply<Object> reply = new Reply<Object>(Object.class);
		assertEquals(413, send(new GetRequest<Object>(task, reply), reply).status);
		assertNull(reply.data);
		assertNull(AppPreferences.getInstance(app).getUserInfo().getId());
	}

	@Test
	public void successfulReplyAlwaysReachesTheListener() throws Exception {
		ServerStandIn.start();
		Type list = new TypeToken<List<String>>() {}.getType(); // the items info is an object, not a list
		Reply<List<String>> get = new Reply<List<String>>(list);
		assertEquals(-2, send(new GetRequest<List<String>>(new RqItemsInfo_All(), get), get).status);
		Reply<List<String>> post = new Reply<List<String>>(list);
		assertEquals(-2, send(new PostRequest<List<String>>(new RqItemsInfo_All(), post), post).status);
		Reply<Object> untyped = new Reply<Object>(null);
		assertEquals(1, send(new GetRequest<Object>(new RqItemsInfo_All(), untyped), untyped).status);
		assertNull(untyped.data);
	}
}

// HealthEyeServer: a small working stand-in for the HealthEye app's HTTP server, for local runs and tests.
// It is not part of the app. JDK 17 only: java stubs/server/HealthEyeServer.java PORT  (listens on 127.0.0.1:PORT)
// Point the app at http://127.0.0.1:PORT (CriConstants.HTTP_URL, ServerConfig.BASE_URL; -Dhealtheye.server=...).
// POST: form field criJson = {"enkey": Base64 of the RSA/PKCS#1-encrypted 16-character AES key, "endata": AES of the
// request JSON} (AES/CBC/PKCS5, key from PBKDF2WithHmacSHA1 with 16 zero bytes of salt, 1000 rounds, fixed IV, as in
// com.lorbevo.android.security.AES); a file upload sends criJson and the file as multipart/form-data. GET: the request's
// fields in the query string. Reply: {status, info, pageTotal, endata}, endata being the data JSON encrypted with the
// request's key (plain JSON for GET). Status 1 is success, 413 a user id this server does not hold. The sign-in
// commands /count/* take a plain form and reply plain JSON. Everything is answered from what it holds in memory:
// registered users, issued verification codes, feedback, tasks, results, clip records, sign-ins and head images
// (served at /head/ID), and its own project catalogue and owl texts. The release, activity notices, child-lock music
// (served at /music/ID.wav as a short tone), QQ group link, the recipes' knowledge (by pNumber) and the operation slots
// (by type) come from a JSON file, by default stubs/server/data.json (a second argument names another); "{base}" in it
// stands for this server's address. The pictures folder beside that file is served at /picture/NAME. Any
// /oad/NAME.bin is a filler firmware image for the eye clip's update screen.
// PRIVATE_KEY is the private half of the pair whose public half is com.lorbevo.android.security.Rsa.PUBLIC_KEY.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.util.*;
import java.util.function.BiFunction;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class HealthEyeServer {

    static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDETdofloDfAzMbVvC3jG9H6xRv0ZZqDJi1Pk5lTtxM6E7ZCmnTIZMXvt8DmMDY99/+chUAUXLFLn1zL6r4CJQTvshvz3jOJdxNWYhgcI8sKBJ5vgBYa6DtBYEjCQeRzvJDwodluGomgn8NmXklZfc8haKjX1+dh6vJf+D44UYlK4NWWHopC2gpcSZ1YiQMMM+IRD6RcI0BByt3Y4ZRMyuKTcIC5nAigkKVANb3exP3FGtAEFSoZ4K2fXarmInX+mDIGCYQeGUenbY6HRMu8KJ9Apvr/44f28vdHZcyOGPjQ4ltio5veJkxBNR9RICa0sjie37KORdiqqJ8snK8ZLeFAgMBAAECggEABk9ETBCf2ss1CNNuEFBEwWiGcyOm9IisHeM/TNVQkm5DHonNpfolyrUZYPm3dSHegsSy9RwpFrpsUNf+5FMOQ2Y19hYSmXmxD5Fpp0Pm7jHpih030J/A/+1V3cTsB91BfzkQ9g2L5+n44HyG3tNcs4bOF/c4UQ1r0aG5HvbKtOYXNn1M/PbSRDENXaAMors5Ed6alQJItG7u5g4jGAjO04zY/s72hD4McOUx1yvJVmm/GJIXRTMFRTlHIoKcuFeOgvASjOKl13r5T9N1O1o4Y5VgtlGDM1NyQt8b2ZBH9Jy4d8UdGqFFjB4QWgflD1yqiGBftIeL4UP5RcCv4ZL1/wKBgQDTWvIgSoIXToHR6Z+1Io/xDUSeHLWvueXyShF4kTjuzKV6OfK+JVydk3uJG+qqXOBqLgy+xjwvVS2FF/1z6xoa/kKK4OFEfQuJMG1M96eFVJRbp1bSqaijkpbZDXvdDp+MA/ckQB6MK9v7LzdJrev7CSuYbTCQcrlOusoONjiyXwKBgQDtxQOcnfeTNVA+CqVLopyzU5ooAebU7T4bV9nnka/g8XfYga4zwaaf+CWCzLjhZ8IxCR6lGZyYEynck/C8PiUi6Q6axANxT4A3Bwp9BJ0urpDZy7X6AgAqYRXv8wPsIz+JahzhAqTzolfiWOYCspnjqHgOHXF6YcWiDhxzj9pImwKBgA0HZjWnYi2doVMXW8kGwGjTsI8upeSXSR2Og1UzXpcZ9nl6aQRfuT3dgZgKKIUoBI2HGTIJdlxUm+HAgNdMfud7FQ8Kndhi/PsQCSzdd244sIyV3DxQSR0MRFBNDH2sERnIhMuvSDLL4VuypW3dUta+0fkrgfrll5bK3PnTTdtxAoGALGdBkGsTxCMNtDhqvCBHIVo4jMYmJJeVpKeYYx2a+eg+WGmHbdT5WCCQaMfwsu+cnWm1lmGdE+1oQPBD4fO9HbLmblKyzeNp71zaQZSuAfzJwlK/zku3WjK9VQ1OKzg98lylvgOvaGxl+zhc5B4UjSZ2HTS0b4V40hXOjGpN+ocCgYEAohBnNFtH05d1hrxUbC4BIh6g2VEZ3xX6dqdDZRzqhsnVOOWWaJdwQLahFVZ/7xFy8jhLc4A8dwG3X4Vd8+UFBq/BS+Q8xhsncdXLFw53d6QnzMq6O+sRFeBsWGV+TqsLFE3MvhGFERoQU7tAAgm4LA+V5doMOKtoQxpVzYqNTBY=";
    static final byte[] IV = {10, 1, 11, 5, 4, 15, 7, 9, 23, 3, 1, 6, 8, 12, 13, 91};
    /** The server's project catalogue: item key (pNumber), type, name. */
    static final String[] ITEMS = ("7qqhqrzt2r9ehiaj train 掌心暖眼,wsz60s1dk729iovi train 远眺训练,kp7ecrvnf7o954oh train 焦点改变,"
            + "5e74gokye91vhbn5 train 闭眼移动,ybwl7yqe0yntl6w0 train 眼睛转动,fl3206vk4k39bhwg train 远近训练,"
            + "iixw16rf3phkphww train 眼保健操,htm2bk2j8swu7qp9 train 眼动训练,yjfu76pa779dkwo6 train 腹式呼吸,"
            + "2dnk0o98bfakh4l6 test 用眼疲劳测试,3b33rgvi54wpxu3u test 色块挑战,bj39fm786hx7wcqq test 色觉测试,"
            + "kv2y06bu2wyfli8m test 视力测试,d85zga58jbyitv2z test 散光测试,eba1nac5fm6cdj99 recipe 眼睛干涩,"
            + "cjs0jfjbzauca3bc recipe 看屏幕眼睛累,nv1kxq2trglmvma0 recipe 看不清黑板,92umb6muv63z2pmy recipe 眼睛有血丝,"
            + "c3ph5mm8wlis0okj recipe 寒假护眼训练").split(",");
    /** The owl's texts (FaceManager's FaceInfo): resourceKey, conditionKey, guidingKey ("-": none), content. */
    static final String[] FACES = ("no5 7pi8oty359aqenji - 你好呀，今天也要爱护眼睛！,no3 8gvs6wftse6rqhaq - 好几天没见到你了！,"
            + "no5 dnteoi2s16mhbjuo - 夜里把屏幕调暗一点吧。,no7 uj0q7umfzpf6di59 18y35a12b1jak4ou 来测一测视力吧！,"
            + "no7 dixd5op3v263k9s2 1rh6istyqwoza133 做一组眼动训练放松一下！,no6 2ee328m1po8k6emd - 每用眼20分钟，远眺20秒。").split(",");
    /** A clip record's counters (BleData), in minutes. */
    static final String[] BLE = {"totalTime", "wearyEye", "nearDuration", "lowLight", "highLight"};

    record Reply(int status, String info, Object data) {}

    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> tasks = new ArrayList<>();
    final List<Map<String, Object>> results = new ArrayList<>();
    final List<Map<String, Object>> hardware = new ArrayList<>();
    final Map<String, Map<String, Object>> signs = new HashMap<>();
    final Map<String, byte[]> heads = new HashMap<>();
    final Map<String, BiFunction<Map<String, Object>, Map<String, Object>, Reply>> commands = new HashMap<>();
    final Random random = new SecureRandom();
    Map<String, Object> data;
    Path pictures;
    int serial;
    String base;

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        HealthEyeServer s = new HealthEyeServer();
        s.base = "http://127.0.0.1:" + args[0];
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/server/data.json");
        s.data = (Map<String, Object>) parse(Files.readString(file).replace("{base}", s.base));
        s.pictures = file.resolveSibling("pictures");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", s::handle);
        server.start();
        System.out.println("HealthEye server stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    HealthEyeServer() {
        commands.put("/user/verifyCode", (q, u) -> verifyCode(q));
        commands.put("/v2.0/user/verifyCode", (q, u) -> verifyCode(q));
        commands.put("/user/register", (q, u) -> register(q));
        commands.put("/v2.0/user/register", (q, u) -> rs(register(q)));
        commands.put("/user/login", (q, u) -> {
            Map<String, Object> user = byPhone(str(q, "userName"));
            return user != null && Objects.equals(passwords.get(user.get("id")), str(q, "password"))
                    ? new Reply(1, "登录成功", user) : new Reply(0, "用户名或密码错误", null);
        });
        commands.put("/user/forget", (q, u) -> {
            Map<String, Object> user = byPhone(str(q, "phoneNum"));
            if (user == null || !useCode(str(q, "phoneNum"), str(q, "verifyCode"))) return new Reply(0, "验证码不正确", null);
            if (str(q, "password") == null) return new Reply(0, "密码不能为空", null);
            passwords.put((String) user.get("id"), str(q, "password"));
            return new Reply(1, "密码已重置", null);
        });
        commands.put("/v2.0/user/modify", (q, u) -> {
            if (u == null && (byPhone(str(q, "phoneNum")) == null || !useCode(str(q, "phoneNum"), null))) {
                return new Reply(0, "用户不存在", null);
            }
            Map<String, Object> user = u != null ? u : byPhone(str(q, "phoneNum"));
            if (str(q, "password") != null) passwords.put((String) user.get("id"), str(q, "password"));
            for (String f : new String[]{"nickname", "gender", "myopia"}) if (q.get(f) != null) user.put(f, str(q, f));
            if (q.get("age") instanceof Number n && n.intValue() > 0) user.put("age", n.intValue());
            if (str(q, "openId") != null && ("qq".equals(q.get("type")) || "wechat".equals(q.get("type")))) user.put(str(q, "type"), "1");
            return rs(new Reply(1, "修改成功", user));
        });
        commands.put("/user/feedback", (q, u) -> feedback(q));
        commands.put("/v2.0/user/feedback", (q, u) -> feedback(q));
        commands.put("/user/appUpdate", (q, u) -> held("release", "已是最新版本")); // the app compares versionCode itself
        commands.put("/user/inform", (q, u) -> held("notices", "暂无活动"));
        commands.put("/download/music", (q, u) -> held("music", "暂无音乐"));
        commands.put("/v2.0/fn/conversation/get", (q, u) -> new Reply(1, "", Arrays.stream(FACES).map(f -> f.split(" "))
                .map(f -> map("resourceKey", f[0], "conditionKey", f[1], "guidingKey", f[2].equals("-") ? "" : f[2], "content", f[3])).toList()));
        commands.put("/v2.0/sys/operation/get", (q, u) -> held("operation", str(q, "type"), "暂无运营位"));
        commands.put("/v2.0/project/knowledge/get", (q, u) -> held("knowledge", str(q, "pNumber"), "没有该项目"));
        commands.put("/v2.0/sys/qq_url/get", (q, u) -> held("qqGroup", "暂无QQ群"));
        commands.put("/v2.0/user/headImage", (q, u) -> {
            if (u == null || q.get("headImage") == null) return new Reply(0, u == null ? "请先登录" : "没有收到头像图片", null);
            heads.put((String) u.get("id"), ((String) q.get("headImage")).getBytes(ISO_8859_1));
            u.put("headImage", base + "/head/" + u.get("id") + "?" + (++serial));
            return new Reply(1, "上传成功", u);
        });
        commands.put("/count/getsinguserinfo", (q, u) -> sign(str(q, "playerid"), false));
        commands.put("/count/singinfun", (q, u) -> sign(str(q, "playerid"), true));
        commands.put("/v2.0/fn/data_hardware/create", (q, u) -> {
            if (u == null) return new Reply(0, "请先登录", null);
            for (Object o : (List<?>) q.getOrDefault("hardwareList", List.of())) {
                Map<String, Object> d = map("id", u.get("id"), "date", LocalDate.now().toString());
                for (String f : BLE) d.put(f, ((Map<?, ?>) o).get(f) instanceof Number n ? n.intValue() : 0);
                hardware.add(d);
            }
            return new Reply(1, "已同步", null);
        });
        commands.put("/v2.0/fn/data_hardware/list", (q, u) -> {
            if (u == null) return new Reply(0, "请先登录", null);
            List<Map<String, Object>> mine = hardware.stream().filter(d -> d.get("id").equals(u.get("id"))).toList();
            mine = mine.subList(Math.max(0, mine.size() - (int) Double.parseDouble(q.getOrDefault("size", "7").toString())), mine.size());
            int[] sum = new int[BLE.length];
            for (Map<String, Object> d : mine) for (int i = 0; i < BLE.length; i++) sum[i] += (int) d.get(BLE[i]);
            return new Reply(1, "", map("syncDate", mine.isEmpty() ? "" : mine.get(mine.size() - 1).get("date"), "tiredTime", sum[1],
                    "healthTime", sum[0] - sum[1], "highTime", sum[4], "lowTime", sum[3], "properTime", sum[0] - sum[2], "dataList", mine));
        });
        commands.put("/v2.0/fn/task/create", (q, u) -> {
            if (u == null || item(str(q, "pNumber")) == null) return new Reply(0, u == null ? "请先登录" : "没有该项目", null);
            Map<String, Object> task = new LinkedHashMap<>(q);
            task.remove("cmd");
            task.put("taskId", "t" + (++serial));
            tasks.add(task);
            return new Reply(1, "已加入任务", task);
        });
        commands.put("/v2.0/fn/task/delete", (q, u) -> tasks.removeIf(t -> t.get("id").equals(str(q, "id")) && t.get("taskId").equals(str(q, "taskId")))
                ? new Reply(1, "已删除", null) : new Reply(0, "任务不存在", null));
        commands.put("/v2.0/fn/task_list/get", (q, u) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : tasks) {
                LocalDate begin = date(str(t, "beginDate"));
                int days = ((Number) t.get("taskDays")).intValue();
                if (!running(t, u)) continue;
                list.add(map("taskId", t.get("taskId"), "pNumber", t.get("pNumber"), "taskDate", t.get("beginDate"),
                        "description", days + "天，每天" + ((Number) t.get("taskCount")).intValue() + "次",
                        "pTypeName", item(str(t, "pNumber"))[2], "flag", begin.isAfter(LocalDate.now()) ? "2" : "1"));
            }
            return new Reply(1, "", list);
        });
        commands.put("/v2.0/project/data/create", (q, u) -> {
            if (u == null || item(str(q, "pNumber")) == null) return new Reply(0, u == null ? "请先登录" : "没有该项目", null);
            results.add(map("id", u.get("id"), "pNumber", str(q, "pNumber"), "result", str(q, "result"), "date", LocalDate.now().toString()));
            return new Reply(1, "已提交", null);
        });
        commands.put("/v2.0/project/probably_info_all/get", (q, u) -> new Reply(1, "", itemsInfo(u, null)));
        commands.put("/v2.0/project/probably_info/get", (q, u) -> new Reply(1, "", itemsInfo(u, str(q, "type"))));
        commands.put("/v2.0/project/achievement/get", (q, u) -> u == null ? new Reply(0, "请先登录", null) : new Reply(1, "", achievement(u)));
    }

    @SuppressWarnings("unchecked")
    synchronized void handle(HttpExchange ex) {
        try (ex) {
            String key = null;
            Reply r;
            try {
                Map<String, Object> q;
                String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] file = path.startsWith("/head/") ? heads.get(path.substring(6)) : path.startsWith("/music/") ? tone(path)
                        : path.startsWith("/picture/") ? picture(path) : path.startsWith("/oad/") ? firmware() : null;
                if (file != null) {
                    ex.sendResponseHeaders(200, file.length);
                    ex.getResponseBody().write(file);
                    return;
                } else if ("GET".equals(ex.getRequestMethod())) {
                    q = form(ex.getRequestURI().getRawQuery());
                } else if ((q = type != null && type.startsWith("multipart/") ? parts(new String(ex.getRequestBody().readAllBytes(), ISO_8859_1),
                        type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")) : form(new String(ex.getRequestBody().readAllBytes(), UTF_8))).get("criJson") != null) {
                    Map<?, ?> env = (Map<?, ?>) parse((String) q.remove("criJson"));
                    Map<String, Object> files = q;
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
                    key = new String(rsa.doFinal(Base64.getMimeDecoder().decode((String) env.get("enkey"))), UTF_8);
                    q = (Map<String, Object>) parse(aes(key, (String) env.get("endata"), false));
                    q.putAll(files);
                } else if (!path.startsWith("/count/")) {
                    throw new IllegalArgumentException("criJson expected");
                }
                BiFunction<Map<String, Object>, Map<String, Object>, Reply> command = commands.get(ex.getRequestURI().getPath());
                if (command == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                String id = str(q, "id");
                r = id != null && !users.containsKey(id) ? new Reply(413, "登录已失效，请重新登录", null) : command.apply(q, id == null ? null : users.get(id));
            } catch (Exception e) {
                r = new Reply(0, "请求无法解析", null);
            }
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + r.status() + " " + r.info());
            Object out = map("status", r.status(), "info", r.info(), "pageTotal", r.data() instanceof List ? 1 : 0);
            if (ex.getRequestURI().getPath().startsWith("/count/")) out = r.data(); // the sign-in commands reply plain SignInfo JSON
            else if (r.data() != null) ((Map<String, Object>) out).put("endata", key == null ? write(r.data()) : aes(key, write(r.data()), true));
            byte[] body = write(out).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Reply verifyCode(Map<String, Object> q) {
        String phone = str(q, "phoneNum");
        if (phone == null || "0".equals(q.get("type")) == (byPhone(phone) != null)) {
            return new Reply(0, phone == null ? "请填写手机号" : "0".equals(q.get("type")) ? "该手机号已注册" : "该手机号未注册", null);
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("verification code for " + phone + ": " + code);
        return new Reply(1, "验证码已发送", map("verifyCode", code));
    }

    /** A code issued to the phone is used up here; a given code must also match it. */
    boolean useCode(String phone, String given) {
        String code = codes.get(phone);
        if (code == null || given != null && !given.equals(code)) return false;
        codes.remove(phone);
        return true;
    }

    Reply register(Map<String, Object> q) {
        String phone = str(q, "phoneNum");
        if (byPhone(phone) != null) return new Reply(0, "该手机号已注册", null);
        if (str(q, "password") == null) return new Reply(0, "密码不能为空", null);
        if (!useCode(phone, str(q, "verifyCode"))) return new Reply(0, "验证码不正确", null);
        String id = String.valueOf(100000 + users.size() + 1);
        Map<String, Object> user = map("id", id, "userName", phone, "phoneNum", phone, "nickname", "用户" + phone.substring(phone.length() - 4),
                "gender", q.getOrDefault("gender", ""), "age", q.get("age") instanceof Number n ? n.intValue() : 0,
                "myopia", q.getOrDefault("myopia", ""), "qq", "0", "wechat", "0");
        users.put(id, user);
        passwords.put(id, str(q, "password"));
        return new Reply(1, "注册成功", user);
    }

    Reply held(String key, String none) {
        return data.get(key) == null ? new Reply(0, none, null) : new Reply(1, "", data.get(key));
    }

    /** The entry under id in the data file's section key (a recipe's knowledge, an operation slot). */
    Reply held(String key, String id, String none) {
        Object v = data.get(key) instanceof Map<?, ?> m ? m.get(id) : null;
        return v == null ? new Reply(0, none, null) : new Reply(1, "", v);
    }

    /** The picture at path from the pictures folder, or null. */
    byte[] picture(String path) throws Exception {
        Path file = pictures.resolve(Path.of(path).getFileName().toString());
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    /** The music file at path: one second of a tone (8 kHz 8-bit mono WAV), a higher one for each later entry. */
    byte[] tone(String path) {
        List<?> music = (List<?>) data.getOrDefault("music", List.of());
        for (int i = 0; i < music.size(); i++) {
            if (!((Map<?, ?>) music.get(i)).get("netUrl").toString().endsWith(path)) continue;
            ByteBuffer b = ByteBuffer.allocate(8044).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(8036).put("WAVEfmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes()).putInt(8000);
            while (b.hasRemaining()) b.put((byte) (128 + 60 * Math.sin(Math.PI * (440 + 110 * i) * b.position() / 4000)));
            return b.array();
        }
        return null;
    }

    /**
     * The eye clip's firmware at /oad/NAME.bin, for the clip update screen: 4 KB in the layout of a TI OAD image (header
     * crc0, crc1, ver, len in 4-byte words, uid, res, little-endian; then the code). It is filler, no real firmware.
     */
    static byte[] firmware() {
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0).putShort((short) -1)
                .putShort((short) 2).putShort((short) 1024).put("CLIP".getBytes()).putInt(-1);
        while (b.hasRemaining()) b.put((byte) b.position());
        return b.array();
    }

    Reply feedback(Map<String, Object> q) {
        if (str(q, "msg") == null) return new Reply(0, "请输入您要反馈的内容", null);
        feedback.add(q);
        return new Reply(1, "感谢您的反馈", null);
    }

    /** The winter sign-in (SignInfo) of a user: days signed, points, money in fen; a sign-in a day earns 10 points and 1 yuan. */
    Reply sign(String player, boolean signIn) {
        if (!users.containsKey(player)) return new Reply(0, "用户不存在", map("status", "0", "info", "用户不存在"));
        Map<String, Object> s = signs.computeIfAbsent(player, p -> map("status", "1", "info", "", "singtime", 0, "score", 0, "singin", 0, "prize", 0, "singdate", ""));
        if (signIn && LocalDate.now().toString().equals(s.get("singdate"))) return new Reply(0, "今天已签到", map("status", "0", "info", "今天已签到"));
        if (signIn) {
            s.putAll(map("singtime", (int) s.get("singtime") + 1, "score", (int) s.get("score") + 10, "singin", 10,
                    "prize", (int) s.get("prize") + 100, "singdate", LocalDate.now().toString()));
        }
        return new Reply(1, "", s);
    }

    /** The parts of a multipart/form-data body (ISO-8859-1 text, so a file's bytes survive) by name. */
    static Map<String, Object> parts(String body, String boundary) {
        Map<String, Object> m = new HashMap<>();
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
            if (head > 0 && name > 0 && name < head) m.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
        }
        return m;
    }

    /** Wraps a user reply as the other version's RsObject {rsCode, objContent}. */
    static Reply rs(Reply r) {
        return r.status() == 1 ? new Reply(1, r.info(), map("rsCode", 0, "objContent", r.data())) : r;
    }

    /** Per type: every catalogue item with the number of users who finished it and the user's task for it ("-1": none). */
    Map<String, Object> itemsInfo(Map<String, Object> u, String type) {
        List<Object> online = new ArrayList<>();
        for (String t : type == null ? new String[]{"recipe", "test", "train"} : new String[]{type}) {
            List<Object> infos = new ArrayList<>();
            for (String it : ITEMS) {
                String[] item = it.split(" ");
                if (!item[1].equals(t)) continue;
                long count = results.stream().filter(r -> r.get("pNumber").equals(item[0])).map(r -> r.get("id")).distinct().count();
                String mark = tasks.stream().filter(k -> running(k, u) && k.get("pNumber").equals(item[0]))
                        .map(k -> (String) k.get("taskId")).findFirst().orElse("-1");
                infos.add(map("pNumber", item[0], "count", String.valueOf(count), "mark", mark));
            }
            online.add(map("type", t, "pTypeList", List.of(map("pTypeName", t, "pInfoList", infos))));
        }
        return map("offlineItemList", new ArrayList<>(), "onlineItemList", online);
    }

    Map<String, Object> achievement(Map<String, Object> u) {
        List<Object> recipes = new ArrayList<>(), tests = new ArrayList<>();
        TreeMap<String, Integer> trainDays = new TreeMap<>();
        for (String it : ITEMS) {
            String[] item = it.split(" ");
            List<Map<String, Object>> mine = results.stream().filter(r -> r.get("id").equals(u.get("id")) && r.get("pNumber").equals(item[0])).toList();
            if (item[1].equals("recipe")) recipes.add(map("pInfoName", item[2], "count", mine.size()));
            if (item[1].equals("train")) for (Map<String, Object> r : mine) trainDays.merge((String) r.get("date"), 1, Integer::sum);
            if (item[1].equals("test")) {
                Map<String, Object> last = mine.isEmpty() ? map("date", "", "result", "") : mine.get(mine.size() - 1);
                tests.add(map("pInfoName", item[2], "date", last.get("date"), "result", last.get("result")));
            }
        }
        List<Object> trains = new ArrayList<>();
        while (trainDays.size() > 7) trainDays.pollFirstEntry();
        trainDays.forEach((d, c) -> trains.add(map("date", d, "count", c)));
        return map("recipeList", recipes, "trainList", trains, "testList", tests);
    }

    /** The user's task that has not yet ended. */
    static boolean running(Map<String, Object> t, Map<String, Object> u) {
        return u != null && t.get("id").equals(u.get("id"))
                && date(str(t, "beginDate")).plusDays(((Number) t.get("taskDays")).intValue()).isAfter(LocalDate.now());
    }

    Map<String, Object> byPhone(String phone) {
        return users.values().stream().filter(u -> u.get("phoneNum").equals(phone)).findFirst().orElse(null);
    }

    static String[] item(String pNumber) {
        return Arrays.stream(ITEMS).map(s -> s.split(" ")).filter(i -> i[0].equals(pNumber)).findFirst().orElse(null);
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (Exception e) {
            return LocalDate.now();
        }
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null || v.toString().isEmpty() ? null : v.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> form(String s) {
        Map<String, Object> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    static String aes(String key, String data, boolean encrypt) throws Exception {
        byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(key.toCharArray(), new byte[16], 1000, 128)).getEncoded();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(IV));
        return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(data.getBytes(UTF_8)))
                : new String(c.doFinal(Base64.getMimeDecoder().decode(data)), UTF_8);
    }

    static Object parse(String s) {
        int[] p = {0};
        Object v = value(s, p);
        ws(s, p);
        if (p[0] != s.length()) throw new IllegalArgumentException("trailing text");
        return v;
    }

    static Object value(String s, int[] p) {
        ws(s, p);
        char c = s.charAt(p[0]);
        if (c == '{' || c == '[') {
            char end = c == '{' ? '}' : ']';
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            p[0]++;
            ws(s, p);
            if (s.charAt(p[0]) == end) p[0]++;
            else for (char d = ','; d != end; d = s.charAt(p[0]++)) {
                if (d != ',') throw new IllegalArgumentException("bad JSON");
                if (c == '[') l.add(value(s, p));
                else {
                    String k = (String) value(s, p);
                    ws(s, p);
                    if (s.charAt(p[0]++) != ':') throw new IllegalArgumentException("':' expected");
                    m.put(k, value(s, p));
                }
                ws(s, p);
            }
            return c == '{' ? m : l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            p[0]++;
            for (char ch; (ch = s.charAt(p[0]++)) != '"'; b.append(ch)) {
                if (ch != '\\') continue;
                ch = s.charAt(p[0]++);
                if (ch == 'u') {
                    ch = (char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16);
                    p[0] += 4;
                } else {
                    ch = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(ch));
                }
            }
            return b.toString();
        }
        int start = p[0];
        while (p[0] < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(p[0])) < 0) p[0]++;
        String t = s.substring(start, p[0]);
        return t.equals("null") ? null : t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE : (Object) Double.valueOf(t);
    }

    static void ws(String s, int[] p) {
        while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
    }

    static String write(Object o) {
        if (o == null) return "null";
        StringJoiner j;
        if (o instanceof Map<?, ?> m) {
            j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(write(k) + ":" + write(v)));
            return j.toString();
        }
        if (o instanceof List<?> l) {
            j = new StringJoiner(",", "[", "]");
            l.forEach(v -> j.add(write(v)));
            return j.toString();
        }
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }
}

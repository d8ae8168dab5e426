/*
 * Stand-in for the maker's backend (not part of the app), hosts api.example and api.logout.example, and its
 * help pages' host help.example, reached through StandInServer. It serves the agreement, privacy and help pages
 * as plain HTML and does the real work for registration, the update data (VIP, the goods catalogue in
 * goods.json beside this file, switches, config, contract), the version check, the feedback threads and the
 * character quota, keeping its state in memory per device id. Sign-in (the SMS code is written to this
 * server's log) and orders are plain stand-ins: an order is never paid, and only a test's own call
 * (grantVip, grantCharacters) gives a device VIP time or characters; bindPhone gives a WeChat account a
 * phone.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class MakerBackend {

    private static final String GOODS_FILE = "stubs/server/standin/goods.json";
    private static final String WXID = "wx00000000000000";
    private static final String CONTRACT = "客服QQ：123456789";
    private static final String SHARE_URL = "https://share.example/wenzishibieocr";
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final Random random = new SecureRandom();

    //设备的会员与字数
    static class Device {
        String time = "";
        int chars;
    }

    //一条反馈和它的回复
    static class Feedback {
        int id;
        String device;
        JSONObject data;
    }

    private static final Map<String, Device> devices = new HashMap<>();
    private static final Map<String, String[]> codes = new HashMap<>();   //手机号 -> {验证码, key}
    private static final Set<String> phones = new HashSet<>();            //手机号账号
    private static final Map<String, JSONObject> wechat = new HashMap<>(); //open_id -> 用户数据
    private static final List<Feedback> feedback = new ArrayList<>();

    /** Answers one request: the JSON body, or null for an unknown path. */
    public static synchronized String handle(String path, Map<String, String> form) throws Exception {
        String id = form.get("device");
        Device d = id == null ? null : devices.get(id);
        if (path.equals("/app/reg")) {
            if (id == null || id.isEmpty()) {
                return result(false, "缺少设备号").toString();
            }
            device(id);
            return result(true, "注册成功").toString();
        } else if (path.equals("/app/news")) {
            String latest = System.getProperty("standin.latest", "1.0");
            return result(true, "").put("hasnew", newer(latest, form.get("ver"))).put("vername", latest)
                    .put("downurl", "https://api.example/app/wenzishibieocr.apk").put("log", "版本 " + latest).toString();
        } else if (path.equals("/app/wenzishibieocr.apk")) {
            return "stand-in apk " + System.getProperty("standin.latest", "1.0");
        } else if (path.endsWith(".html")) {
            return page(path);
        } else if (!path.startsWith("/app/")) {
            return null;
        } else if (d == null) {
            return result(false, "未注册").toString();
        }
        String tel = form.get("tel");
        switch (path.substring(5)) {
            case "update":
                return update(d).toString();
            case "sms.getcode":
                if (tel == null || !tel.matches("1[3-9]\\d{9}")) {
                    return result(false, "手机号格式不正确").toString();
                }
                String[] code = {String.valueOf(100000 + random.nextInt(900000)), UUID.randomUUID().toString()};
                codes.put(tel, code);
                System.out.println("[maker backend] SMS code for " + tel + ": " + code[0]);
                return result(true, "发送成功").put("code", code[1]).toString();
            case "sms.login":
                if (!checkCode(form)) {
                    return result(false, "验证码错误").toString();
                }
                phones.add(tel);
                return result(true, "登录成功").toString();
            case "sms.userlogout":
                if (!phones.contains(tel)) {
                    return result(false, "账号不存在").toString();
                }
                if (!checkCode(form)) {
                    return result(false, "验证码错误").toString();
                }
                phones.remove(tel);
                return result(true, "注销成功").toString();
            case "wechat.login":
                JSONObject user = wechat.get(form.get("open_id"));
                if (user == null) {
                    user = new JSONObject().put("user_id", String.valueOf(10000 + wechat.size()))
                            .put("ukey", UUID.randomUUID().toString()).put("tel", "");
                    wechat.put(form.get("open_id"), user);
                }
                user.put("nickname", form.get("nickname")).put("headimg", form.get("headimg"));
                return result(true, "登录成功").put("data", user).toString();
            case "user_wechat_logout":
                return wechat.remove(form.get("open_id")) == null
                        ? result(false, "账号不存在").toString() : result(true, "注销成功").toString();
            case "sup.add_service":
                if (empty(form.get("describe"))) {
                    return result(false, "请填写反馈内容").toString();
                }
                Feedback f = new Feedback();
                f.id = feedback.size() + 1;
                f.device = id;
                f.data = new JSONObject().put("id", f.id).put("title", form.get("title"))
                        .put("describe", form.get("describe")).put("addtime", now()).put("reply", new JSONArray());
                feedback.add(f);
                return result(true, "提交成功").toString();
            case "sup.get_services":
                JSONArray items = new JSONArray();
                int limit = Integer.parseInt(form.get("limit"));
                int skip = (Integer.parseInt(form.get("page")) - 1) * limit;
                for (int i = feedback.size() - 1; i >= 0 && items.length() < limit; i--) {
                    if (feedback.get(i).device.equals(id) && skip-- <= 0) {
                        JSONObject t = feedback.get(i).data;
                        items.put(new JSONObject().put("id", t.get("id")).put("title", t.get("title"))
                                .put("describe", t.get("describe")).put("addtime", t.get("addtime")));
                    }
                }
                return result(true, "").put("items", items).toString();
            case "sup.get_service_details":
                Feedback thread = thread(id, form.get("id"));
                return thread == null ? result(false, "反馈不存在").toString()
                        : result(true, "").put("data", thread.data).toString();
            case "sup.add_reply":
                Feedback replied = thread(id, form.get("id"));
                if (replied == null || empty(form.get("describe"))) {
                    return result(false, "回复失败").toString();
                }
                // 用户的回复 type 为 1，没有客服
                replied.data.getJSONArray("reply").put(new JSONObject().put("addtime", now()).put("type", 1)
                        .put("staff", "").put("describe", form.get("describe")));
                return result(true, "回复成功").toString();
            case "translate.to_translate":
                int length = String.valueOf(form.get("q")).length();
                if (d.chars <= 0 || d.chars < length) {
                    return result(false, "字数不足").toString();
                }
                d.chars -= length;
                return result(true, "").toString();
            case "translate.order":
                JSONObject goods = goods(form.get("pid"));
                if (goods == null) {
                    return result(false, "商品不存在").toString();
                }
                String no = System.currentTimeMillis() + "" + random.nextInt(1000);
                if ("1".equals(form.get("pway"))) {
                    // The WeChat Pay fields are made up here: prepayid is this server's own order
                    // number with "wx" in front, not an id issued by WeChat Pay's order API, and
                    // sign is the fixed text "standin", whereas real WeChat Pay app parameters
                    // carry a signature computed over the other fields.
                    return result(true, "").put("appid", WXID).put("partnerId", "0000000000").put("prepayid", "wx" + no)
                            .put("nonce_str", UUID.randomUUID().toString().replace("-", ""))
                            .put("timestramp", String.valueOf(System.currentTimeMillis() / 1000))
                            .put("package_str", "Sign=WXPay").put("sign", "standin").toString();
                }
                // The Alipay order string here holds only the order number, the goods name and the
                // price, unsigned, whereas a real Alipay app payment string also carries the app
                // id, the method and a signature.
                return result(true, "").put("package_str", "out_trade_no=" + no + "&subject=" + goods.getString("name")
                        + "&total_amount=" + goods.getString("price")).toString();
            default:
                return null;
        }
    }

    /** Test hook: the device is VIP until time ("yyyy-MM-dd HH:mm:ss"). */
    public static synchronized void grantVip(String device, String time) {
        device(device).time = time;
    }

    /** Test hook: gives the device n more characters to translate. */
    public static synchronized void grantCharacters(String device, int n) {
        device(device).chars += n;
    }

    /** Test hook: the WeChat account open_id has the phone tel bound. */
    public static synchronized void bindPhone(String openId, String tel) throws Exception {
        wechat.put(openId, new JSONObject().put("user_id", String.valueOf(10000 + wechat.size()))
                .put("ukey", UUID.randomUUID().toString()).put("tel", tel));
    }

    /** Test hook: the last SMS code sent to the phone, or null. */
    public static synchronized String lastSmsCode(String phone) {
        String[] code = codes.get(phone);
        return code == null ? null : code[0];
    }

    private static Device device(String id) {
        Device d = devices.get(id);
        if (d == null) {
            d = new Device();
            devices.put(id, d);
        }
        return d;
    }

    private static JSONObject update(Device d) throws Exception {
        boolean vip = !d.time.isEmpty() && TIME.parse(d.time).after(new Date());
        JSONObject info = new JSONObject().put("viplevel", d.time.isEmpty() ? 0 : 1).put("time", d.time)
                .put("count", d.chars).put("isout", !vip).put("viptag", vip ? "VIP" : "");
        // S0050134 分享开，S0050011 微信登录开，S0050001 支付需登录关，S0050148 跳过字数检查关
        JSONArray swt = new JSONArray().put(swt("S0050134", 1)).put(swt("S0050011", 1)).put(swt("S0050001", 0))
                .put(swt("S0050148", 0));
        return result(true, "").put("vip", info).put("gds", catalogue()).put("ads", new JSONArray()).put("swt", swt)
                .put("config", new JSONObject().put("wxid", WXID)).put("contract", new JSONObject().put("txt", CONTRACT))
                .put("share_url", SHARE_URL);
    }

    //网页：标题和一行字，未知的页面为 null
    private static String page(String path) {
        String title;
        String line;
        switch (path) {
            case "/app/useragreement.html":
                title = "用户协议";
                line = "使用本软件即表示您同意本协议。";
                break;
            case "/app/conceal.html":
                title = "隐私政策";
                line = "我们只收集识别与翻译所需的信息，不会出售您的个人信息。";
                break;
            case "/h5/help/detail-5-255.html":
                title = "使用教程";
                line = "在首页选择识别或翻译，拍照或选取图片即可得到文字。";
                break;
            default:
                return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + line + "</p></body></html>";
    }

    private static JSONObject swt(String code, int val1) throws Exception {
        return new JSONObject().put("code", code).put("val1", val1);
    }

    private static JSONArray catalogue() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(Paths.get(GOODS_FILE)), StandardCharsets.UTF_8));
    }

    private static JSONObject goods(String gid) throws Exception {
        JSONArray all = catalogue();
        for (int i = 0; i < all.length(); i++) {
            if (String.valueOf(all.getJSONObject(i).get("gid")).equals(gid)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    //手机号、验证码和发码时给的 key 都对上才算；用过即失效
    private static boolean checkCode(Map<String, String> form) {
        String[] code = codes.get(form.get("tel"));
        if (code == null || !code[0].equals(form.get("smscode")) || !code[1].equals(form.get("smskey"))) {
            return false;
        }
        codes.remove(form.get("tel"));
        return true;
    }

    private static Feedback thread(String device, String id) {
        for (Feedback f : feedback) {
            if (String.valueOf(f.id).equals(id) && f.device.equals(device)) {
                return f;
            }
        }
        return null;
    }

    //a 比 b 新：按点分的数字逐段比较
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int number(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return TIME.format(new Date());
    }

    private static JSONObject result(boolean issucc, String msg) throws Exception {
        return new JSONObject().put("issucc", issucc).put("msg", msg);
    }
}

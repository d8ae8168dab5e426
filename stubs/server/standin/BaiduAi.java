/*
 * Stand-in server (not part of the app), Baidu AI part: the access token, OCR and translation. OCR hands
 * the image to Debian's tesseract (chi_sim+eng) and answers in the service's shapes: words_result lines
 * for general text and receipts, labelled fields for cards and licences, result for bank cards.
 * Translation can't be had here: each line comes back tagged with the target language.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaiduAi {

    private static final String OCR = "/rest/2.0/ocr/v1/";
    private static final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private static final Random random = new Random();
    /** 各证件的字段名, 即证件上印的中文标签 */
    private static final Map<String, String[]> LABELS = new HashMap<>();

    static {
        LABELS.put("idcard/front", new String[]{"姓名", "性别", "民族", "出生", "住址", "公民身份号码"});
        LABELS.put("idcard/back", new String[]{"签发机关", "签发日期", "失效日期", "有效期限"});
        LABELS.put("driving_license", new String[]{"证号", "姓名", "性别", "国籍", "住址", "出生日期", "初次领证日期", "准驾车型", "有效期限"});
        LABELS.put("vehicle_license", new String[]{"号牌号码", "车辆类型", "所有人", "住址", "使用性质", "品牌型号", "车辆识别代号", "发动机号码", "注册日期", "发证日期"});
        LABELS.put("passport", new String[]{"国家码", "护照号码", "姓名", "性别", "出生地点", "出生日期", "签发地点", "签发日期", "有效期至", "签发机关"});
    }

    /** The JSON answer for one request, or null for a path that the service doesn't have. */
    static String handle(String path, Map<String, String> form) throws Exception {
        if (path.equals("/oauth/2.0/token")) {
            return token(form);
        }
        if (path.equals("/api/trans/vip/translate")) {
            return translate(form);
        }
        if (!path.startsWith(OCR)) {
            return null;
        }
        String kind = path.substring(OCR.length());
        if (!kind.matches("general_basic|receipt|bankcard|driving_license|vehicle_license|passport|idcard")) {
            return null;
        }
        if (!tokens.contains(form.get("access_token"))) {
            return error(110, "Access token invalid or no longer valid");
        }
        String image = form.get("image");
        if (image == null || image.isEmpty()) {
            return error(216101, "not enough param");
        }
        List<String> lines;
        try {
            lines = tesseract(Base64.getMimeDecoder().decode(image));
        } catch (IllegalArgumentException e) {
            lines = null;
        }
        if (lines == null) {
            return error(216201, "image format error");
        }
        JSONObject answer = new JSONObject().put("log_id", random.nextLong() & Long.MAX_VALUE);
        if (kind.equals("general_basic") || kind.equals("receipt")) {
            JSONArray words = new JSONArray();
            for (String line : lines) {
                words.put(new JSONObject().put("words", line));
            }
            return answer.put("words_result_num", words.length()).put("words_result", words).toString();
        }
        if (kind.equals("bankcard")) {
            JSONObject card = bankCard(lines);
            return card == null ? error(216631, "recognize bank card error") : answer.put("result", card).toString();
        }
        if (kind.equals("idcard")) {
            kind += "/" + ("back".equals(form.get("id_card_side")) ? "back" : "front");
        }
        JSONObject fields = fields(lines, LABELS.get(kind));
        if (fields.has("有效期限") && kind.equals("idcard/back")) {
            // 身份证背面印的是 "有效期限 2010.01.01-2030.01.01"
            String[] range = fields.getJSONObject("有效期限").getString("words").split("-", 2);
            fields.remove("有效期限");
            fields.put("签发日期", word(range[0].trim()));
            if (range.length > 1) fields.put("失效日期", word(range[1].trim()));
        }
        if (fields.length() == 0) {
            return error(282103, "target recognize error");
        }
        return answer.put("words_result_num", fields.length()).put("words_result", fields).toString();
    }

    private static String token(Map<String, String> form) throws JSONException {
        if (!"client_credentials".equals(form.get("grant_type"))) {
            return new JSONObject().put("error", "unsupported_grant_type")
                    .put("error_description", "The authorization grant type is not supported").toString();
        }
        // Any non-empty id and secret get a token, whereas the service checks them against a
        // registered application.
        if (isEmpty(form.get("client_id")) || isEmpty(form.get("client_secret"))) {
            return new JSONObject().put("error", "invalid_client").put("error_description", "unknown client id").toString();
        }
        String token = "24." + UUID.randomUUID().toString().replace("-", "");
        // Tokens stay valid until this server stops and never expire, even though expires_in
        // reports the service's 30 days.
        tokens.add(token);
        return new JSONObject().put("access_token", token).put("expires_in", 2592000).toString();
    }

    private static String translate(Map<String, String> form) throws JSONException {
        String q = form.get("q");
        String to = form.get("to");
        // The sign is only checked for presence; the service also recomputes its MD5 and answers
        // 54001 when it differs.
        for (String key : new String[]{"q", "from", "to", "appid", "salt", "sign"}) {
            if (isEmpty(form.get(key))) {
                return new JSONObject().put("error_code", "54000").put("error_msg", "PARAM_FROM_TO_OR_Q_EMPTY").toString();
            }
        }
        JSONArray result = new JSONArray();
        for (String line : q.split("\n")) {
            result.put(new JSONObject().put("src", line).put("dst", "[" + to + "] " + line));
        }
        return new JSONObject().put("to", to).put("trans_result", result).toString();
    }

    /** Fields from the lines that begin with a label; a line is cut where another label starts. */
    private static JSONObject fields(List<String> lines, String[] labels) throws JSONException {
        JSONObject fields = new JSONObject();
        for (String line : lines) {
            String rest = line;
            String label;
            while ((label = startingLabel(rest, labels)) != null) {
                rest = rest.substring(label.length());
                int cut = rest.length();
                for (String l : labels) {
                    int i = rest.indexOf(l);
                    if (i >= 0 && i < cut) cut = i;
                }
                fields.put(label, word(rest.substring(0, cut).replaceAll("^[\\s:：]+", "").trim()));
                rest = rest.substring(cut);
            }
        }
        return fields;
    }

    private static String startingLabel(String text, String[] labels) {
        for (String l : labels) {
            if (text.startsWith(l)) return l;
        }
        return null;
    }

    private static JSONObject word(String words) throws JSONException {
        return new JSONObject().put("words", words);
    }

    /** bank_card_type: 0 unknown, 1 debit, 2 credit */
    private static JSONObject bankCard(List<String> lines) throws JSONException {
        String number = null, bank = "";
        int type = 0;
        Pattern digits = Pattern.compile("\\d{12,19}");
        Pattern bankName = Pattern.compile("\\p{IsHan}*银行");
        for (String line : lines) {
            Matcher m = digits.matcher(line.replace(" ", ""));
            if (number == null && m.find()) number = m.group();
            Matcher b = bankName.matcher(line);
            if (bank.isEmpty() && b.find()) bank = b.group();
            if (line.contains("信用卡") || line.contains("贷记")) type = 2;
            else if (type == 0 && (line.contains("借记") || line.contains("储蓄"))) type = 1;
        }
        if (number == null) return null;
        return new JSONObject().put("bank_card_number", number).put("bank_name", bank).put("bank_card_type", type);
    }

    /** The text lines that tesseract reads, or null when it can't read the image. */
    static List<String> tesseract(byte[] image) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("tesseract", "stdin", "stdout", "-l", "chi_sim+eng", "-c", "debug_file=/dev/null")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(image);
        } catch (IOException e) {
            // tesseract gave up before reading it all
        }
        String text = new String(StandInServer.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            // chi_sim 常在汉字间留空格
            line = line.replaceAll("(?<=\\p{IsHan})\\s+(?=\\p{IsHan})", "").trim();
            if (!line.isEmpty()) lines.add(line);
        }
        return lines;
    }

    private static String error(int code, String msg) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_msg", msg).toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

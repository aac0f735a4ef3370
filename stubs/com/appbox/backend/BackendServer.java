// Stand-in for the app's backend (a game's server, not rebuilt): a small HTTP server on 127.0.0.1 that answers
// each endpoint the app calls by its path, from a JSON data file (setting: system property backend.data;
// backend.reviewing sets the review mode the config reply gives).
// Point the app at it with the system property api.base (see RetrofitHttpManager).
package com.appbox.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    public static final String DATA = "backend.data";
    public static final String REVIEWING = "backend.reviewing";

    /** The reply of each path, as the data file holds it. */
    protected final JsonObject data;
    private HttpServer server;
    /** The player: the question being asked, the level, the questions answered, the last answer's award. */
    private int questionIndex;
    private int level;
    private int answered;
    private JsonObject award;
    private boolean questionnaireSubmitted;

    public BackendServer() throws IOException {
        this(Paths.get(System.getProperty(DATA, "stubs/backend-data.json")));
    }

    public BackendServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject start = data.getAsJsonObject("/game/get_question#start");
        if (start != null) {
            level = start.get("game_level").getAsInt();
            answered = start.get("total_game_count").getAsInt();
        }
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL to give api.base. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement reply;
        synchronized (this) {
            reply = reply(exchange.getRequestURI().getPath(), readForm(exchange.getRequestBody()));
        }
        byte[] body = (reply == null ? "" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one request, or null for an unknown path. */
    protected JsonElement reply(String path, Map<String, String> form) {
        switch (path) {
            case "/fragment/fragment_info":
                return fragmentInfo("1".equals(form.get("is_exchange_card")));
            case "/behaviors/exchange_skin":
                return exchangeSkin(form.get("id"));
            case "/reward/video_reward":
                return videoReward();
            case "/game/get_question":
                return question();
            case "/game/submit_answer":
                return submitAnswer(form.get("question_id"), form.get("answer_id"));
            case "/fragment/fragment_list":
                return fragmentList();
            case "/behaviors/config":
                return behaviorsConfig();
            case "/config":
                return config();
            case "/behaviors/answer_summit":
                return answerSummit(form.get("answer_list"));
            case "/tasks/zb_task_list":
                return zbTaskList(Integer.parseInt(form.get("page")), Integer.parseInt(form.get("page_size")));
            case "/withdraw/apply":
                return withdraw(Double.parseDouble(form.get("amount")));
            case "/blind/blind_draw":
                return data.get(path + ("crystal".equals(form.get("type")) ? "#crystal" : ""));
            default:
                return data.get(path);
        }
    }

    private JsonObject exchangeData() {
        return data.getAsJsonObject("/fragment/fragment_info").getAsJsonObject("data");
    }

    /** The exchange page; opened from the exchange card, the card's entries replace those of the page. */
    private JsonElement fragmentInfo(boolean exchangeCard) {
        JsonObject reply = data.getAsJsonObject("/fragment/fragment_info").deepCopy();
        if (exchangeCard) {
            for (Map.Entry<String, JsonElement> entry
                    : data.getAsJsonObject("/fragment/fragment_info#exchange_card").entrySet()) {
                reply.getAsJsonObject("data").add(entry.getKey(), entry.getValue());
            }
        }
        return reply;
    }

    /**
     * Exchanges a universal-fragment award (wn_award_list) for its fragment count, or an award that is open for
     * exchange (is_exchange 1): universal fragments make up what its own fragments lack of 100. Either only if
     * the balance holds them.
     */
    private JsonElement exchangeSkin(String id) {
        for (JsonElement element : exchangeData().getAsJsonArray("wn_award_list")) {
            JsonObject award = element.getAsJsonObject();
            if (award.get("id").getAsString().equals(id)) {
                return pay(award.get("fragment").getAsLong())
                        ? result(1, "兑换成功", exchanged(award)) : result(0, "万能碎片不足，无法兑换", null);
            }
        }
        for (JsonElement element : exchangeData().getAsJsonArray("award_list")) {
            JsonObject award = element.getAsJsonObject();
            if (!award.get("id").getAsString().equals(id)) {
                continue;
            }
            JsonObject desc = award.getAsJsonObject("desc_info");
            if (desc.get("is_exchange").getAsInt() != 1) {
                return result(0, "暂不能兑换", null);
            }
            if (!pay(Math.max(0, 100 - award.get("fragment").getAsLong()))) {
                return result(0, "碎片不足，无法兑换", null);
            }
            desc.addProperty("is_exchange", 2);
            desc.addProperty("toast", "已兑换");
            return result(1, "兑换成功", exchanged(award));
        }
        return result(0, "没有这个奖品", null);
    }

    /** Takes the cost out of the universal-fragment balance; false, and nothing taken, when it is short. */
    private boolean pay(long cost) {
        JsonObject wnFragment = exchangeData().getAsJsonObject("wn_fragment");
        long balance = wnFragment.get("wn_fragment_balance").getAsLong();
        if (cost > balance) {
            return false;
        }
        wnFragment.addProperty("wn_fragment_balance", String.valueOf(balance - cost));
        return true;
    }

    private static JsonObject exchanged(JsonObject award) {
        JsonObject exchanged = new JsonObject();
        exchanged.add("title", award.get("title"));
        exchanged.add("icon", award.get("icon"));
        return exchanged;
    }

    /** A finished reward video: 10 universal fragments, and the next video waits from now. */
    private JsonElement videoReward() {
        JsonObject wnFragment = exchangeData().getAsJsonObject("wn_fragment");
        wnFragment.addProperty("wn_fragment_balance",
                String.valueOf(wnFragment.get("wn_fragment_balance").getAsLong() + 10));
        exchangeData().getAsJsonObject("fragment_task").addProperty("count_down", System.currentTimeMillis());
        return result(1, "获得万能碎片 x10", new JsonObject());
    }

    /** The question being asked, at the player's level; -404 once every question is answered. */
    private JsonElement question() {
        JsonArray questions = data.getAsJsonArray("/game/get_question#questions");
        if (questionIndex >= questions.size()) {
            return result(-404, "题目已答完", null);
        }
        JsonObject question = questions.get(questionIndex).getAsJsonObject().deepCopy();
        question.addProperty("game_level", level);
        question.addProperty("total_game_count", answered);
        return result(1, "success", question);
    }

    /**
     * Checks the answer against the question's right answer. A right one moves the level on and gives the first
     * skin 5 fragments; either way the next question comes up.
     */
    private JsonElement submitAnswer(String questionId, String answerId) {
        JsonArray questions = data.getAsJsonArray("/game/get_question#questions");
        if (questionIndex >= questions.size()
                || !questions.get(questionIndex).getAsJsonObject().get("question_id").getAsString().equals(questionId)) {
            return result(0, "题目已过期", null);
        }
        boolean right = questions.get(questionIndex).getAsJsonObject().get("right_answer").getAsString().equals(answerId);
        questionIndex++;
        answered++;
        JsonObject verdict = new JsonObject();
        verdict.addProperty("is_right", right ? 1 : 0);
        if (right) {
            level++;
            JsonObject fragment = data.getAsJsonObject("/fragment/fragment_list").getAsJsonObject("data")
                    .getAsJsonArray("fragment_list").get(0).getAsJsonObject();
            fragment.addProperty("count", String.valueOf(fragment.get("count").getAsInt() + 5));
            award = new JsonObject();
            award.addProperty("award_index", 1);
            award.addProperty("award_count", "5");
            verdict.addProperty("reward_desc", fragment.get("name").getAsString() + " 碎片 +5");
        }
        return result(1, "success", verdict);
    }

    private JsonObject taskInfo() {
        return data.getAsJsonObject("/tasks/new_task_info").getAsJsonObject("data");
    }

    private JsonObject txInfo() {
        return taskInfo().getAsJsonObject("tx_info");
    }

    /**
     * The questionnaire, once: every question needs an answer. It pays the questionnaire task's 0.20 into the
     * balance.
     */
    private JsonElement answerSummit(String answerList) {
        if (questionnaireSubmitted) {
            return result(0, "问卷已提交", null);
        }
        JsonArray answers = JsonParser.parseString(answerList).getAsJsonArray();
        JsonArray questions = taskInfo().getAsJsonArray("task_info_jingxuan").get(0).getAsJsonObject()
                .getAsJsonArray("question_list");
        if (answers.size() != questions.size()) {
            return result(0, "请完成全部问题", null);
        }
        for (JsonElement answer : answers) {
            if (answer.getAsJsonObject().getAsJsonArray("answer_list").size() == 0) {
                return result(0, "请完成全部问题", null);
            }
        }
        questionnaireSubmitted = true;
        txInfo().addProperty("cash_coupon_balance", txInfo().get("cash_coupon_balance").getAsDouble() + 0.2);
        return result(1, "success", null);
    }

    /** One page (from 1) of the ZB tasks. */
    private JsonElement zbTaskList(int page, int pageSize) {
        JsonArray all = data.getAsJsonArray("/tasks/zb_task_list#all");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject taskData = new JsonObject();
        taskData.add("zb_task_list", list);
        JsonObject reply = new JsonObject();
        reply.add("zb_task_data", taskData);
        return result(1, "success", reply);
    }

    /** Pays out the amount if the balance holds it. */
    private JsonElement withdraw(double amount) {
        double balance = txInfo().get("cash_coupon_balance").getAsDouble();
        if (amount <= 0 || amount > balance + 1e-9) {
            return result(0, "余额不足", null);
        }
        txInfo().addProperty("cash_coupon_balance", Math.round((balance - amount) * 100) / 100.0);
        return result(1, "提现申请已提交，1-3 个工作日到账", null);
    }

    /** The app's settings; the setting backend.reviewing (e.g. 1) replaces config_data.reviewing. */
    private JsonElement config() {
        JsonObject reply = data.getAsJsonObject("/config").deepCopy();
        String reviewing = System.getProperty(REVIEWING);
        if (reviewing != null) {
            reply.getAsJsonObject("data").getAsJsonObject("config_data").addProperty("reviewing", Integer.parseInt(reviewing));
        }
        return reply;
    }

    /** The behaviour settings; end_text only once every question is answered. */
    private JsonElement behaviorsConfig() {
        JsonObject reply = data.getAsJsonObject("/behaviors/config").deepCopy();
        if (questionIndex < data.getAsJsonArray("/game/get_question#questions").size()) {
            reply.getAsJsonObject("data").addProperty("end_text", "");
        }
        return reply;
    }

    /** The fragments; the first reply after a right answer names the rewarded one. */
    private JsonElement fragmentList() {
        JsonObject reply = data.getAsJsonObject("/fragment/fragment_list").deepCopy();
        if (award != null) {
            reply.getAsJsonObject("data").add("award_info", award);
            award = null;
        }
        return reply;
    }

    private static JsonObject result(int code, String message, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data == null ? new JsonObject() : data);
        return reply;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}

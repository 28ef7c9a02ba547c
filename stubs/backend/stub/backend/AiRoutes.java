/*
 * The AI screen's calls on the backend stand-in: the assistants, each user's recently used ones (the
 * "all assistants" entry, id -1, last), an assistant's bottom functions, and a plain stand-in for the
 * model whose answer is made from the question, the assistant, the chosen function, the deep-thinking
 * flag, the data sources and the attachment; asking records the assistant as recently used.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AiRoutes {

    private AiRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject ai = JsonParser.parseReader(new InputStreamReader(
                AiRoutes.class.getResourceAsStream("ai.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray assistants = ai.getAsJsonArray("assistants");
        Map<Integer, List<Integer>> recent = new HashMap<>();
        server.route("ai/assistantList", (body, userId) -> assistants);
        server.route("ai/historyUsage", (body, userId) -> {
            JsonArray list = new JsonArray();
            for (int id : recent.getOrDefault(userId, defaults(ai))) {
                list.add(assistant(assistants, id));
            }
            JsonObject all = new JsonObject();
            all.addProperty("id", -1);
            all.addProperty("title", "全部智能体");
            list.add(all);
            return list;
        });
        server.route("ai/bottomFunction", (body, userId) -> functions(ai, body));
        server.route("ai/chat", (body, userId) -> {
            List<Integer> used = recent.computeIfAbsent(BackendServer.needLogin(userId), k -> defaults(ai));
            int functionId = body.get("functionId").getAsInt();
            used.remove((Integer) functionId);
            used.add(0, functionId);
            StringBuilder answer = new StringBuilder(assistant(assistants, functionId).get("title").getAsString()).append("：");
            if (body.get("deepThinking").getAsBoolean()) {
                answer.append("深度思考后，");
            }
            answer.append("关于「").append(body.get("question").getAsString()).append("」的回答");
            int function = body.get("bottomFunction").getAsInt();
            if (function > 0) {
                answer.append("；功能：").append(functions(ai, body).get(function - 1).getAsJsonObject().get("title").getAsString());
            }
            for (String key : new String[]{"dataSources", "fileUrl"}) {
                if (body.has(key) && !body.get(key).getAsString().isEmpty()) {
                    answer.append(key.equals("fileUrl") ? "；附件：" : "；数据源：").append(body.get(key).getAsString());
                }
            }
            return answer.toString();
        });
    }

    private static List<Integer> defaults(JsonObject ai) {
        List<Integer> ids = new ArrayList<>();
        ai.getAsJsonArray("recent").forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    private static JsonObject assistant(JsonArray assistants, int id) {
        for (JsonElement e : assistants) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Refused(404, "智能体不存在");
    }

    private static JsonArray functions(JsonObject ai, JsonObject body) {
        JsonObject functions = ai.getAsJsonObject("functions");
        String id = body.get("functionId").getAsString();
        return functions.has(id) ? functions.getAsJsonArray(id) : functions.getAsJsonArray("default");
    }
}

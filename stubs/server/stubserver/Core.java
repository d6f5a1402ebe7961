package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server, list endpoints the shared list screens are tested on. An area that owns one of
 * these paths replaces it with its own (areas register after this file).
 */
class Core {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("core");
        // online surveys, paged by pageIndex / pageSize
        s.route("api", "onlineSurvey/list", false, req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.table("onlineSurveys")) {
                all.add(e.getAsJsonObject());
            }
            return StubServer.page(all, req, "pageIndex", "pageSize", 15);
        });
    }
}

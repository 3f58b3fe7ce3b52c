/*
 * Stand-in for the maker's ADX server (routes under /adx/ of the stand-in server):
 *   GET  /adx/settings  the ad-settings document (data file adx-settings.json);
 *   POST /adx/bid       bids for the request's slot_id, at most its count, from adx-bids.json, each with a new uuid;
 *                       an unknown slot gets no bids, a request without a slot id is refused (400);
 *   ANY  /adx/report    reports and tracker calls, kept by the server (received("/adx/report")).
 *   GET  /adx/media/    the media the bids name: every .png is the one plain image media.png, anything else 404.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

public final class AdxRoutes {
    private AdxRoutes() {
    }

    public static StandInServer addTo(StandInServer server) {
        return server
                .route("/adx/settings", request -> new StandInServer.Answer(200, StandInServer.data("adx-settings.json")))
                .route("/adx/bid", AdxRoutes::bid)
                .route("/adx/report", request -> new StandInServer.Answer(200, "{\"code\":0}"))
                .route("/adx/media/", request -> request.path.endsWith(".png")
                        ? new StandInServer.Answer(200, StandInServer.bytes("media.png"), "image/png")
                        : new StandInServer.Answer(404, "no media"));
    }

    private static StandInServer.Answer bid(StandInServer.Request request) throws Exception {
        JsonObject ask = JsonParser.parseString(request.body).getAsJsonObject();
        long slotId = ask.has("slot_id") ? ask.get("slot_id").getAsLong() : 0;
        if (slotId <= 0) {
            return new StandInServer.Answer(400, "{\"msg\":\"no slot id\"}");
        }
        int count = ask.has("count") ? ask.get("count").getAsInt() : 1;
        JsonObject all = JsonParser.parseString(StandInServer.data("adx-bids.json")).getAsJsonObject();
        JsonArray bids = new JsonArray();
        if (all.has(String.valueOf(slotId))) {
            for (JsonElement bid : all.getAsJsonArray(String.valueOf(slotId))) {
                if (bids.size() >= count) break;
                JsonObject one = bid.getAsJsonObject().deepCopy();
                one.addProperty("uuid", UUID.randomUUID().toString());
                bids.add(one);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("bid", bids);
        return new StandInServer.Answer(200, answer.toString());
    }
}

/*
 * Stand-in for the game's config and identity server (confme.<base url>): its routes on the stand-in server.
 * Request and answer carry their JSON AES-encrypted in "data", as the app's AesUtils makes it.
 */
package standin;

import com.appbox.baseutils.AesUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class GameServerRoutes {

    private GameServerRoutes() {
    }

    /**
     * Adds /config, /identity_a/n and /identity_a/v. Until an ID is accepted on this server, /identity_a/n answers
     * that verification is needed.
     */
    public static StandInServer addTo(StandInServer server) {
        final boolean[] verified = {false};
        server.route("/config", request -> {
            JSONObject device = new JSONObject(AesUtils.decrypt(new JSONObject(request.body).getString("data")));
            if (device.optString("package").isEmpty()) {
                return new StandInServer.Answer(400, "{\"code\":0,\"msg\":\"no package\"}");
            }
            return encrypted(StandInServer.data("game_config.json").trim());
        });
        server.route("/identity_a/n", request ->
                encrypted(new JSONObject().put("need_verify", !verified[0]).toString()));
        server.route("/identity_a/v", request -> {
            String name;
            String id;
            if (request.body.startsWith("{")) {
                JSONObject data = new JSONObject(AesUtils.decrypt(new JSONObject(request.body).getString("data")));
                name = data.optString("name");
                id = data.optString("idNumber");
            } else {
                name = formValue(request.body, "trueName");
                id = formValue(request.body, "idenNo");
            }
            boolean accepted = !name.isEmpty() && validId(id);
            verified[0] |= accepted;
            return new StandInServer.Answer(200, new JSONObject().put("code", accepted ? 1 : 0)
                    .put("msg", accepted ? "ok" : "refused").toString());
        });
        return server;
    }

    private static StandInServer.Answer encrypted(String json) throws Exception {
        return new StandInServer.Answer(200,
                new JSONObject().put("code", 1).put("data", AesUtils.encrypt(json)).toString());
    }

    /**
     * A resident ID: 15 digits, or 17 digits and the ISO 7064 MOD 11-2 check character (0-9 or X).
     */
    static boolean validId(String id) {
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return id.charAt(17) == "10X98765432".charAt(sum % 11);
    }

    private static String formValue(String form, String key) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}

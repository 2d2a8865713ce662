// Part of the stand-in server (see StandInServer): the pictures the content links to on apihost
// (article logos and banners, http://127.0.0.1:18080/img/<name>), read from data/img/.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;

final class ImageApi {

    private ImageApi() {
    }

    static void register(StandInServer server) {
        server.route("GET", null, "img/{name}", request -> {
            Path picture = StandInServer.dataDir().resolve("img").resolve(request.arg("name"));
            if (!request.arg("name").endsWith(".png") || !Files.isRegularFile(picture)) {
                return StandInServer.Reply.text(404, "text/plain", "no picture " + request.arg("name"));
            }
            return StandInServer.Reply.bytes("image/png", Files.readAllBytes(picture));
        });
    }
}

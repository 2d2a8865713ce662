// Part of the stand-in server (see StandInServer): the content server's endpoints on apihost.
package standin;

final class ContentApi {

    private ContentApi() {
    }

    static void register(StandInServer server) {
    }
}

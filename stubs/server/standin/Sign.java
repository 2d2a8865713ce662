// Part of the stand-in server (see StandInServer): the content server's check of the signature
// every apihost request carries (com.ixnevex.reslib.util.RequestParamsX, XUtilsRequestParams,
// XUtilsHTTPClient.addSignParam): sign = md5 of the other parameters sorted by name and joined as
// name=value&name=value (com.ixnevex.assembly.util.StringSort), followed by the app's
// httprequest_encrypt_key, in lower-case hex (com.ixnevex.reslib.util.Md5Encryption).
package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Sign {

    /** The key the app signs with: its string resource httprequest_encrypt_key. */
    public static final String KEY = readKey();

    private Sign() {
    }

    /**
     * null when the request's sign matches its parameters, else the error envelope to answer
     * with. Parameters named in unsigned (e.g. the file parts of a multipart body, which the app
     * does not sign) are left out of the check.
     */
    public static StandInServer.Reply check(StandInServer.Request request, String... unsigned) throws Exception {
        String sign = request.param("sign");
        if (sign == null || !sign.equals(expected(request.params, unsigned))) {
            return StandInServer.Reply.json(StandInServer.error("签名错误"));
        }
        return null;
    }

    /** The sign the app computes for these parameters. */
    public static String expected(Map<String, String> params, String... unsigned) throws Exception {
        List<String> skip = Arrays.asList(unsigned);
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!"sign".equals(param.getKey()) && !skip.contains(param.getKey())) {
                sorted.put(param.getKey(), param.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param.getKey()).append('=').append(param.getValue() == null ? "" : param.getValue());
        }
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((text + KEY).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
        }
        return hex.toString();
    }

    private static String readKey() {
        Pattern pattern = Pattern.compile("<string name=\"httprequest_encrypt_key\">([^<]*)</string>");
        Path dir = Paths.get("src", "main", "res", "values");
        if (!Files.isDirectory(dir)) {
            dir = Paths.get(System.getProperty("user.dir"), "src", "main", "res", "values");
        }
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                Matcher m = pattern.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                if (m.find()) {
                    return m.group(1);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server cannot read httprequest_encrypt_key in " + dir, e);
        }
        throw new IllegalStateException("no string httprequest_encrypt_key in " + dir);
    }
}
